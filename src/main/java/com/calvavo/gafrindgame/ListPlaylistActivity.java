/*
 * Shows the shared latest-video list from TotalDataManager with the item at the "index" extra
 * checked and scrolled to, and uses that video's title as the screen title. Without the "lastest"
 * extra, the list gets no adapter.
 */
package com.calvavo.gafrindgame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.calvavo.gafrindgame.adapter.LastestVideoAdapter;
import com.calvavo.gafrindgame.data.TotalDataManager;
import com.calvavo.gafrindgame.object.VideoObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ListPlaylistActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_playlist);
		// Defaults to 0 when the extra is absent; it must be a valid position in the shared list.
		final int index = getIntent().getIntExtra("index", 0);
		if (getIntent().getBooleanExtra("lastest", false)) {
			// This screen does not load the list; it uses whatever an earlier caller stored with
			// setListLastestVideoObjects.
			ArrayList<VideoObject> mListVideoObjects = TotalDataManager.getInstance().getListLastestVideoObjects();
			ListView mListView = (ListView) findViewById(R.id.list_videos);
			mListView.setAdapter(new LastestVideoAdapter(this, mListVideoObjects, ImageLoader.getInstance()));
			mListView.setItemChecked(index, true);
			mListView.setSelection(index);
			setTitle(mListVideoObjects.get(index).getTitle());
		}
	}
}
