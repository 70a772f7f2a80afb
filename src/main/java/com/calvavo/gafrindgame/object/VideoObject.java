/*
 * Holds one video's data. The id, date, title, description and thumbnail link are fixed at
 * construction, while the duration, view count and next-page token are filled in later through
 * setters.
 */
package com.calvavo.gafrindgame.object;

import java.util.Date;

public class VideoObject {

	private String mVideoId;
	private Date mDate;
	private String mTitle;
	private String mDescription;
	private String mLinkThumb;
	private String mNextPageToken;
	/**
	 * The list adapter formats this as a number of seconds; it is 0 until setDuration is called.
	 */
	private long mDuration;
	/**
	 * Kept as text and passed as is into a format string resource; null until setViewCount is
	 * called.
	 */
	private String mViewCount;

	public VideoObject(String videoId, Date date, String title, String description, String linkThumb) {
		this.mVideoId = videoId;
		this.mDate = date;
		this.mTitle = title;
		this.mDescription = description;
		this.mLinkThumb = linkThumb;
	}

	public String getVideoId() {
		return mVideoId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getLinkThumb() {
		return mLinkThumb;
	}

	public String getNextPageToken() {
		return mNextPageToken;
	}

	public void setNextPageToken(String nextPageToken) {
		this.mNextPageToken = nextPageToken;
	}

	public long getDuration() {
		return mDuration;
	}

	public void setDuration(long duration) {
		this.mDuration = duration;
	}

	public String getViewCount() {
		return mViewCount;
	}

	public void setViewCount(String viewCount) {
		this.mViewCount = viewCount;
	}
}
