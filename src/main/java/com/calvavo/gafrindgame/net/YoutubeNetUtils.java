/*
 * Builds YouTube Data API v3 request URLs, downloads the response text through DownloadUtils, and
 * passes it to JsonParsingUtils. The two video-list fetchers then make a second request to the
 * videos endpoint for every id on the page. That fills in duration and view count, and it can only
 * run after the first list is parsed. Paging relies on the caller passing back a nextPageToken
 * read from a previously returned object. Exceptions are printed and turned into a null result.
 */
package com.calvavo.gafrindgame.net;

import android.content.Context;

import com.dobao.utils.DBLog;
import com.dobao.utils.StringUtils;
import com.calvavo.gafrindgame.constanst.IYoutubePlaylistConstants;
import com.calvavo.gafrindgame.object.PlaylistObject;
import com.calvavo.gafrindgame.object.VideoObject;

import java.util.ArrayList;

public class YoutubeNetUtils implements IYoutubePlaylistConstants {
	public static final String TAG = YoutubeNetUtils.class.getSimpleName();
	
	/**
	 * Searches a channel for videos only, newest first, with maxResult per page. A failure in the
	 * statistics step is caught inside getStatisticInfoFromListVideoIds, so the list is still
	 * returned, just without durations or view counts.
	 */
	public static ArrayList<VideoObject> getListVideoObjects(Context mContext, String channelId, String apiKey, int maxResult, String nextPageToke) {
		try {
			String url = String.format("https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=%1$s&key=%2$s&type=video&order=date&maxResults=%3$s", channelId, apiKey, String.valueOf(maxResult));
			// A null or empty token requests the first page.
			if (!StringUtils.isStringEmpty(nextPageToke)) {
				url += "&pageToken=" + nextPageToke;
			}
			// The key is masked before the URL is logged.
			DBLog.d(TAG, "==========>getListVideoObjects=" + url.replace("key=" + apiKey, "key=***"));
			String mResponce = DownloadUtils.downloadString(url);
			
			ArrayList<VideoObject> mListVideoObjects = JsonParsingUtils.parsingVideos(mResponce);
			
			//Get advance information of videos
			getStatisticInfoFromListVideoIds(mContext, mListVideoObjects, apiKey);
			return mListVideoObjects;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	
	/**
	 * Requests snippet and contentDetails so parsingPlaylists can read itemCount; there is no
	 * statistics follow-up for playlists.
	 */
	public static ArrayList<PlaylistObject> getListPlaylistObjects(Context mContext, String channelId, String apiKey, int maxResult, String nextPageToke) {
		try {
			String url = String.format("https://www.googleapis.com/youtube/v3/playlists?part=snippet,contentDetails&channelId=%1$s&key=%2$s&maxResults=%3$s", channelId, apiKey, String.valueOf(maxResult));
			if (!StringUtils.isStringEmpty(nextPageToke)) {
				url += "&pageToken=" + nextPageToke;
			}
			DBLog.d(TAG, "==========>getListPlaylistObjects=" + url.replace("key=" + apiKey, "key=***"));
			String mResponce = DownloadUtils.downloadString(url);
			
			return JsonParsingUtils.parsingPlaylists(mResponce);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	
	/**
	 * Lists the entries of one playlist and then enriches them through the same statistics request
	 * as getListVideoObjects.
	 */
	public static ArrayList<VideoObject> getListVideoObjectsFromPlaylist(Context mContext, String playlistId, String apiKey, int maxResult, String nextPageToke) {
		try {
			String url = String.format("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=%1$s&key=%2$s&maxResults=%3$s", playlistId, apiKey, String.valueOf(maxResult));
			if (!StringUtils.isStringEmpty(nextPageToke)) {
				url += "&pageToken=" + nextPageToke;
			}
			DBLog.d(TAG, "==========>getListVideoObjectsFromPlaylist=" + url.replace("key=" + apiKey, "key=***"));
			String mResponce = DownloadUtils.downloadString(url);
			
			ArrayList<VideoObject>mListVideoObjects = JsonParsingUtils.parsingVideosFromPlaylist(mResponce);
			
			//Get advance information of videos
			getStatisticInfoFromListVideoIds(mContext, mListVideoObjects, apiKey);
			
			return mListVideoObjects;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	
	/**
	 * Resolves a username to a channel id; only the first matching item is used, and null comes
	 * back when there is none.
	 */
	public static String getChannelId(Context mContext, String userName, String apiKey) {
		try {
			String url = String.format("https://www.googleapis.com/youtube/v3/channels?part=id&forUsername=%1$s&key=%2$s", userName, apiKey);
			DBLog.d(TAG, "==========>getChannelId=" + url.replace("key=" + apiKey, "key=***"));
			String mResponce = DownloadUtils.downloadString(url);
			return JsonParsingUtils.parsingChannelId(mResponce);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Joins the page's ids with commas, so videos a, b and c give "a,b,c", and looks all of them
	 * up in a single request. A null or empty list sends no request.
	 */
	public static void getStatisticInfoFromListVideoIds(Context mContext, ArrayList<VideoObject> mListVideoObjects, String apiKey) {
		if (mListVideoObjects != null && mListVideoObjects.size() > 0) {
			String listID = "";
			final int size = mListVideoObjects.size();
			for (int i = 0; i < size; i++) {
				final VideoObject mVideoObject = mListVideoObjects.get(i);
				// Every id except the last gets a trailing comma, so the joined list has no
				// dangling separator.
				if (i < size - 1) {
					listID += mVideoObject.getVideoId() + ",";
				}
				else {
					listID += mVideoObject.getVideoId();
				}
			}
			DBLog.d(TAG, "================>listID=" + listID);
			
			try {
				String url = String.format("https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics&id=%1$s&key=%2$s", listID, apiKey);
				DBLog.d(TAG, "==========>getStatisticInfoFromListVideoIds=" + url.replace("key=" + apiKey, "key=***"));
				String mResponce = DownloadUtils.downloadString(url);
				
				JsonParsingUtils.parsingListInfoOfVideos(mListVideoObjects, mResponce);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
