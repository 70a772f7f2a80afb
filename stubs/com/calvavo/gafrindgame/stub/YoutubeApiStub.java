// Stand-in for the YouTube Data API v3: answers on loopback the five requests of YoutubeNetUtils from stubs/youtube-data.tsv.
package com.calvavo.gafrindgame.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class YoutubeApiStub {

	private final HttpServer mServer;
	private String[] mChannel;
	private final List<String[]> mListVideos = new ArrayList<String[]>();
	private final Map<String, String[]> mVideos = new HashMap<String, String[]>();
	private final List<String[]> mListPlaylists = new ArrayList<String[]>();

	public YoutubeApiStub() throws IOException {
		for (String mLine : Files.readAllLines(Paths.get("stubs/youtube-data.tsv"), StandardCharsets.UTF_8)) {
			final String[] mFields = mLine.split("\t");
			if (mFields[0].equals("channel")) {
				mChannel = mFields;
			} else if (mFields[0].equals("video")) {
				mListVideos.add(mFields);
				mVideos.put(mFields[1], mFields);
			} else if (mFields[0].equals("playlist")) {
				mListPlaylists.add(mFields);
			}
		}
		// Search results always come newest first, by text comparison of publishedAt, and any
		// order, q or type parameter is ignored; the real search endpoint orders by relevance by
		// default.
		mListVideos.sort((mFirst, mSecond) -> mSecond[2].compareTo(mFirst[2]));
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange mExchange) throws IOException {
		final Map<String, String> mParams = new HashMap<String, String>();
		final String mQuery = mExchange.getRequestURI().getRawQuery();
		for (String mPair : mQuery == null ? new String[0] : mQuery.split("&")) {
			final int mIndex = mPair.indexOf('=');
			mParams.put(mPair.substring(0, mIndex), URLDecoder.decode(mPair.substring(mIndex + 1), StandardCharsets.UTF_8));
		}
		final String mPath = mExchange.getRequestURI().getPath();
		final String mThumbUrl = "http://" + mExchange.getRequestHeaders().getFirst("Host") + "/thumb/";
		final boolean isChannel = mChannel[1].equals(mParams.get("channelId"));
		String mBody = null;
		// Any /thumb/ path gets the same plain gray 320x180 PNG, unlike real YouTube thumbnails,
		// which show the video.
		if (mPath.startsWith("/thumb/")) {
			send(mExchange, 200, "image/png", drawThumb());
			return;
		} else if (mPath.equals("/youtube/v3/search")) {
			mBody = page(mParams, isChannel ? mListVideos : new ArrayList<String[]>(), mVideo -> "{\"id\":{\"videoId\":"
					+ quote(mVideo[1]) + "},\"snippet\":" + snippet(mVideo[2], mVideo[3], mVideo[4], mThumbUrl + mVideo[1], "") + "}");
		} else if (mPath.equals("/youtube/v3/playlists")) {
			mBody = page(mParams, isChannel ? mListPlaylists : new ArrayList<String[]>(), mPlaylist -> "{\"id\":" + quote(mPlaylist[1])
					+ ",\"snippet\":" + snippet(mPlaylist[4], mPlaylist[2], mPlaylist[3], mThumbUrl + mPlaylist[1], ",\"channelTitle\":" + quote(mChannel[3]))
					+ ",\"contentDetails\":{\"itemCount\":" + mPlaylist[5].split(",").length + "}}");
		} else if (mPath.equals("/youtube/v3/playlistItems")) {
			final List<String[]> mListItems = new ArrayList<String[]>();
			for (String[] mPlaylist : mListPlaylists) {
				if (mPlaylist[1].equals(mParams.get("playlistId"))) {
					for (String mVideoId : mPlaylist[5].split(",")) {
						mListItems.add(mVideos.get(mVideoId));
					}
				}
			}
			mBody = page(mParams, mListItems, mVideo -> "{\"snippet\":" + snippet(mVideo[2], mVideo[3], mVideo[4], mThumbUrl + mVideo[1],
					",\"resourceId\":{\"videoId\":" + quote(mVideo[1]) + "}") + "}");
		} else if (mPath.equals("/youtube/v3/channels")) {
			mBody = "{\"items\":[" + (mChannel[2].equals(mParams.get("forUsername")) ? "{\"id\":" + quote(mChannel[1]) + "}" : "") + "]}";
		} else if (mPath.equals("/youtube/v3/videos")) {
			final StringJoiner mItems = new StringJoiner(",", "{\"items\":[", "]}");
			for (String mVideoId : mParams.getOrDefault("id", "").split(",")) {
				final String[] mVideo = mVideos.get(mVideoId);
				if (mVideo != null) {
					mItems.add("{\"id\":" + quote(mVideo[1]) + ",\"contentDetails\":{\"duration\":" + quote(mVideo[5])
							+ "},\"statistics\":{\"viewCount\":" + quote(mVideo[6]) + "}}");
				}
			}
			mBody = mItems.toString();
		}
		if (mBody == null) {
			send(mExchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}".getBytes(StandardCharsets.UTF_8));
		} else {
			send(mExchange, 200, "application/json; charset=UTF-8", mBody.getBytes(StandardCharsets.UTF_8));
		}
	}

	private String page(Map<String, String> mParams, List<String[]> mList, Function<String[], String> mItem) {
		// Page tokens here are plain decimal offsets into the list, whereas the real API issues
		// opaque tokens.
		final int mStart = Integer.parseInt(mParams.getOrDefault("pageToken", "0"));
		final int mEnd = Math.min(mList.size(), mStart + Integer.parseInt(mParams.getOrDefault("maxResults", "5")));
		final StringJoiner mItems = new StringJoiner(",", "\"items\":[", "]}");
		for (int i = mStart; i < mEnd; i++) {
			mItems.add(mItem.apply(mList.get(i)));
		}
		return "{\"pageInfo\":{\"totalResults\":" + mList.size() + "}," + (mEnd < mList.size() ? "\"nextPageToken\":" + quote(String.valueOf(mEnd)) + "," : "") + mItems;
	}

	private String snippet(String publishedAt, String title, String description, String linkThumb, String mExtra) {
		// Only a medium thumbnail is given, whereas the real snippet also lists default and high
		// sizes.
		return "{\"publishedAt\":" + quote(publishedAt) + ",\"channelId\":" + quote(mChannel[1]) + ",\"title\":" + quote(title) + ",\"description\":"
				+ quote(description) + ",\"thumbnails\":{\"medium\":{\"url\":" + quote(linkThumb + ".png") + "}}" + mExtra + "}";
	}

	private static String quote(String mValue) {
		return "\"" + mValue.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static byte[] drawThumb() throws IOException {
		final BufferedImage mImage = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
		final Graphics mGraphics = mImage.getGraphics();
		mGraphics.setColor(Color.GRAY);
		mGraphics.fillRect(0, 0, 320, 180);
		mGraphics.dispose();
		final ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
		ImageIO.write(mImage, "png", mOutputStream);
		return mOutputStream.toByteArray();
	}

	private static void send(HttpExchange mExchange, int code, String type, byte[] mBody) throws IOException {
		mExchange.getResponseHeaders().set("Content-Type", type);
		mExchange.sendResponseHeaders(code, mBody.length);
		mExchange.getResponseBody().write(mBody);
		mExchange.close();
	}
}
