/*
 * Turns JSON responses from the YouTube Data API into lists of VideoObject or PlaylistObject, a
 * single channel id, or duration and view-count updates on VideoObjects that already exist. Each
 * list parser reads the top-level nextPageToken once and stores it on every object it builds, so a
 * caller can ask for the next page from any item. The two video parsers fill in only id, date,
 * title, description and thumbnail. parsingListInfoOfVideos adds duration and viewCount afterwards
 * from a separate response by matching ids. JSONExceptions are printed and turned into a null
 * return instead of being thrown.
 */
package com.calvavo.gafrindgame.net;

import com.dobao.utils.DBLog;
import com.dobao.utils.DateTimeUtils;
import com.dobao.utils.StringUtils;
import com.calvavo.gafrindgame.constanst.IYoutubePlaylistConstants;
import com.calvavo.gafrindgame.object.PlaylistObject;
import com.calvavo.gafrindgame.object.VideoObject;

import java.util.ArrayList;
import java.util.Date;

import org.joda.time.Period;
import org.joda.time.Seconds;
import org.joda.time.format.ISOPeriodFormat;
import org.joda.time.format.PeriodFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingUtils implements IYoutubePlaylistConstants {
	public static final String TAG = JsonParsingUtils.class.getSimpleName();
	
	/**
	 * Parses a search response in which each item's id is an object holding videoId. It returns
	 * null for empty input or for any JSONException. One item missing id, snippet, publishedAt,
	 * title or description therefore throws and loses the whole page. It returns an empty list
	 * when items is absent or empty.
	 */
	public static ArrayList<VideoObject> parsingVideos(String data) {
		if (StringUtils.isStringEmpty(data)) {
			return null;
		}
		try {
			JSONObject mJsonObject = new JSONObject(data);
			ArrayList<VideoObject> mListVideoObjects = new ArrayList<VideoObject>();
			if (mJsonObject.opt("items") != null) {
				String nextPageToken = null;
				if (mJsonObject.opt("nextPageToken") != null) {
					nextPageToken = mJsonObject.getString("nextPageToken");
				}
				JSONArray mJsonArray = mJsonObject.getJSONArray("items");
				final int size = mJsonArray.length();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						JSONObject mJsVideoObject = mJsonArray.getJSONObject(i);
						final String videoId = mJsVideoObject.getJSONObject("id").getString("videoId");
						JSONObject mJsSnippet = mJsVideoObject.getJSONObject("snippet");
						// publishedAt is required here; getString throws when it is missing, which
						// fails the whole parse.
						String updated = mJsSnippet.getString("publishedAt");
						Date mDate = null;
						if (!StringUtils.isStringEmpty(updated)) {
							// Conversion is delegated with an empty pattern argument; mDate stays
							// null when the string is empty.
							mDate = DateTimeUtils.getDateFromString(updated, "");
						}
						
						final String title = mJsSnippet.getString("title");
						final String description = mJsSnippet.getString("description");
						String linkThumb = "";
						// When thumbnails exists, its medium entry and url are required, and a
						// missing one throws for the whole page. When thumbnails is absent,
						// linkThumb stays "".
						if (mJsSnippet.opt("thumbnails") != null) {
							JSONObject mJsThumbObject = mJsSnippet.getJSONObject("thumbnails");
							linkThumb = mJsThumbObject.getJSONObject("medium").getString("url");
						}
						
						VideoObject mVideoObject = new VideoObject(videoId, mDate, title, description, linkThumb);
						// Every item on the page gets the same token, which stays null when the
						// response has no nextPageToken.
						mVideoObject.setNextPageToken(nextPageToken);
						mListVideoObjects.add(mVideoObject);
						
					}
					DBLog.d(TAG, "===============>parsingVideos=" + mListVideoObjects.size());
					// Returns the same list as the outer return; this path differs only in that it
					// logs the size.
					return mListVideoObjects;
				}
			}

			return mListVideoObjects;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Parses a playlists response whose item id is a plain string. Unlike parsingVideos, it
	 * returns null rather than an empty list when items is absent or empty, because the list is
	 * only created inside the size check. publishedAt is kept as the raw string, and channelTitle
	 * is required.
	 */
	public static ArrayList<PlaylistObject> parsingPlaylists(String data) {
		if (StringUtils.isStringEmpty(data)) {
			return null;
		}
		try {
			JSONObject mJsonObject = new JSONObject(data);
			if (mJsonObject.opt("items") != null) {
				String nextPageToken = null;
				if (mJsonObject.opt("nextPageToken") != null) {
					nextPageToken = mJsonObject.getString("nextPageToken");
				}
				
				JSONArray mJsonArray = mJsonObject.getJSONArray("items");
				final int size = mJsonArray.length();
				if (size > 0) {
					ArrayList<PlaylistObject> mListPlaylistObjects = new ArrayList<PlaylistObject>();
					for (int i = 0; i < size; i++) {
						JSONObject mJsItem = mJsonArray.getJSONObject(i);
						
						final String id = mJsItem.getString("id");
						JSONObject mJsSnippet = mJsItem.getJSONObject("snippet");
						String updated = mJsSnippet.getString("publishedAt");
						final String title = mJsSnippet.getString("title");
						final String description = mJsSnippet.getString("description");
						final String author = mJsSnippet.getString("channelTitle");
						String linkThumb = "";
						if (mJsSnippet.opt("thumbnails") != null) {
							JSONObject mJsThumbObject = mJsSnippet.getJSONObject("thumbnails");
							linkThumb = mJsThumbObject.getJSONObject("medium").getString("url");							
						}
						
						// itemCount falls back to 0 only when contentDetails is absent; a
						// contentDetails without itemCount throws and loses the page.
						int sizeVideo = 0;
						if (mJsItem.opt("contentDetails") != null) {
							sizeVideo = mJsItem.getJSONObject("contentDetails").getInt("itemCount");
						}
						
						PlaylistObject mPlaylistObject = new PlaylistObject(id, title, author, updated, sizeVideo, description, linkThumb);
						mPlaylistObject.setNextPageToken(nextPageToken);
						mListPlaylistObjects.add(mPlaylistObject);
					}
					
					DBLog.d(TAG, "===============>parsingPlaylists=" + mListPlaylistObjects.size());
					return mListPlaylistObjects;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached for empty input, missing or empty items, or a parse error.
		return null;
	}
	
	/**
	 * Parses a playlistItems response, taking the video id from snippet.resourceId.videoId instead
	 * of the item's own id. Null and empty-list results follow the same rules as parsingVideos.
	 */
	public static ArrayList<VideoObject> parsingVideosFromPlaylist(String data) {
		if (StringUtils.isStringEmpty(data)) {
			return null;
		}
		try {
			JSONObject mJsonObject = new JSONObject(data);
			ArrayList<VideoObject> mListVideoObjects = new ArrayList<VideoObject>();
			if (mJsonObject.opt("items") != null) {
				String nextPageToken = null;
				if (mJsonObject.opt("nextPageToken") != null) {
					nextPageToken = mJsonObject.getString("nextPageToken");
				}
				JSONArray mJsonArray = mJsonObject.getJSONArray("items");
				final int size = mJsonArray.length();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						JSONObject  mJsVideoObject = mJsonArray.getJSONObject(i);
						JSONObject mJsSnippet = mJsVideoObject.getJSONObject("snippet");
						String updated = mJsSnippet.getString("publishedAt");
						Date mDate = null;
						if (!StringUtils.isStringEmpty(updated)) {
							mDate = DateTimeUtils.getDateFromString(updated, "");
						}
						
						final String title = mJsSnippet.getString("title");
						final String description = mJsSnippet.getString("description");
						String linkThumb = "";
						if (mJsSnippet.opt("thumbnails") != null) {
							JSONObject mJsThumbObject = mJsSnippet.getJSONObject("thumbnails");
							linkThumb = mJsThumbObject.getJSONObject("medium").getString("url");
						}
						
						// resourceId is read after the thumbnail, and a missing one still throws
						// and abandons the page.
						final String videoId = mJsSnippet.getJSONObject("resourceId").getString("videoId");
						
						VideoObject mVideoObject = new VideoObject(videoId, mDate, title, description, linkThumb);
						mVideoObject.setNextPageToken(nextPageToken);
						mListVideoObjects.add(mVideoObject);
						
					}
					
					DBLog.d(TAG, "===============>parsingVideos=" + mListVideoObjects.size());
					return mListVideoObjects;
				}
			}
			return mListVideoObjects;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Returns the id of the first item only. It returns null for empty input, missing or empty
	 * items, or a parse error. Because optJSONArray is used, an items value that is not an array
	 * also gives null rather than an exception.
	 */
	public static String parsingChannelId(String data) {
		if (!StringUtils.isStringEmpty(data)) {
			try {
				JSONObject mJsonObject = new JSONObject(data);
				if (mJsonObject.optJSONArray("items") != null) {
					JSONArray mJsonArray = mJsonObject.getJSONArray("items");
					final int size = mJsonArray.length();
					if (size > 0) {
						return mJsonArray.getJSONObject(0).getString("id");						
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Updates the given VideoObjects in place and does nothing when data is empty or the list is
	 * null or empty. Each response item is compared with every VideoObject, and all videos with an
	 * equal id get its values. Videos with no matching item keep whatever they had. Items applied
	 * before an exception stay applied.
	 */
	public static void parsingListInfoOfVideos(ArrayList<VideoObject> listVideoObjects, String data) {
		if (!StringUtils.isStringEmpty(data) && listVideoObjects != null && listVideoObjects.size() > 0) {
			try {
				JSONObject mJsonObject = new JSONObject(data);
				if (mJsonObject.opt("items") != null) {					
					JSONArray mJsonArray = mJsonObject.getJSONArray("items");
					final int size = mJsonArray.length();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							JSONObject  mJsVideoObject = mJsonArray.getJSONObject(i);
							long duration = 0;
							if (mJsVideoObject.opt("contentDetails") != null) {
								JSONObject mJsContentDetails = mJsVideoObject.getJSONObject("contentDetails");
								final String strDuration = mJsContentDetails.getString("duration");
								// Converts an ISO-8601 duration such as PT4M13S into seconds: 4*60
								// + 13 = 253. Joda throws IllegalArgumentException on malformed
								// text and UnsupportedOperationException for periods with months
								// or years. Neither is a JSONException, so both propagate to the
								// caller.
								PeriodFormatter formatter = ISOPeriodFormat.standard();
								Period p = formatter.parsePeriod(strDuration);
								Seconds s = p.toStandardSeconds();
								duration = s.getSeconds();
							}
							
							// viewCount stays a string and is "0" when statistics or its viewCount
							// field is missing.
							String viewCount = "0";
							if (mJsVideoObject.opt("statistics") != null) {
								JSONObject mJsStatistic = mJsVideoObject.getJSONObject("statistics");
								viewCount = mJsStatistic.optString("viewCount", viewCount);
							}
							
							for (VideoObject mVideoObject : listVideoObjects) {
								// optString yields "" for an item without id, which matches no
								// video with a non-empty id.
								if (mJsVideoObject.optString("id").equals(mVideoObject.getVideoId())) {
									mVideoObject.setDuration(duration);
									mVideoObject.setViewCount(viewCount);
								}
							}
						}
						
						DBLog.d(TAG, "===============>parsingVideos=" + listVideoObjects.size());
						return;
					}
				}
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return;
	}
}
