/*
 * Lazily created, process-wide holder for the channel id and the latest-video list, so screens can
 * share one list without passing it through intents.
 */
package com.calvavo.gafrindgame.data;

import com.calvavo.gafrindgame.constanst.IYoutubePlaylistConstants;
import com.calvavo.gafrindgame.object.VideoObject;

import java.util.ArrayList;

public class TotalDataManager implements IYoutubePlaylistConstants {

	private static TotalDataManager mInstance;
	private ArrayList<VideoObject> mListLastestVideoObjects;

	public static TotalDataManager getInstance() {
		if (mInstance == null) {
			mInstance = new TotalDataManager();
		}
		return mInstance;
	}

	public String getChannelId() {
		return CHANNEL_ID;
	}

	public ArrayList<VideoObject> getListLastestVideoObjects() {
		// Null until setListLastestVideoObjects is called; it returns the stored list itself, so
		// callers that change it change it for everyone.
		return mListLastestVideoObjects;
	}

	public void setListLastestVideoObjects(ArrayList<VideoObject> mListLastestVideoObjects) {
		this.mListLastestVideoObjects = mListLastestVideoObjects;
	}
}
