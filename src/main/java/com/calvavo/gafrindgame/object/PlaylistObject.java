/*
 * Holds one playlist's id, title, author, update time, video count, description and thumbnail
 * link, all fixed at construction, plus a next-page token that can be set later.
 */
package com.calvavo.gafrindgame.object;

public class PlaylistObject {

	private String mId;
	private String mTitle;
	private String mAuthor;
	private String mUpdated;
	private int mSizeVideo;
	private String mDescription;
	private String mLinkThumb;
	/**
	 * Not set by the constructor; it stays null until setNextPageToken is called.
	 */
	private String mNextPageToken;

	public PlaylistObject(String id, String title, String author, String updated, int sizeVideo, String description,
			String linkThumb) {
		this.mId = id;
		this.mTitle = title;
		this.mAuthor = author;
		this.mUpdated = updated;
		this.mSizeVideo = sizeVideo;
		this.mDescription = description;
		this.mLinkThumb = linkThumb;
	}

	public void setNextPageToken(String nextPageToken) {
		this.mNextPageToken = nextPageToken;
	}
}
