/*
 * Hosts one content fragment at a time in R.id.layout_content, starting with the latest-video list
 * and switching to it or to the playlist list from the menu. onCreate initialises the shared
 * ImageLoader before the first fragment is shown. The search box sends every text change to
 * whichever fragment showFragment last stored. The other public methods give fragments a toast, a
 * loading dialog built on first use, keyboard hiding and an ad hook.
 */
package com.calvavo.gafrindgame;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.Toast;

import com.dobao.net.task.IDBCallback;
import com.calvavo.gafrindgame.fragment.FragmentLatestVideo;
import com.calvavo.gafrindgame.fragment.FragmentPlaylist;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainActivity extends Activity {

	public ImageLoader mImgFetcher;
	private ProgressDialog mProgressDialog;
	/**
	 * Last fragment passed to showFragment; the search listener casts it to choose which
	 * startSearch to call.
	 */
	private Fragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mImgFetcher = ImageLoader.getInstance();
		mImgFetcher.init(ImageLoaderConfiguration.createDefault(this));
		showFragment(new FragmentLatestVideo());
	}

	private void showFragment(Fragment mFragment) {
		this.mFragment = mFragment;
		// replace drops whatever fragment the container held, so only one is attached; the commit
		// runs later, not inside this call.
		getFragmentManager().beginTransaction().replace(R.id.layout_content, mFragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		SearchView mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting only hides the keyboard, because searching already happens on each
				// text change.
				hiddenVirtualKeyBoard();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Anything that is not a FragmentLatestVideo is cast to FragmentPlaylist, which
				// holds because showFragment is only given these two.
				if (mFragment instanceof FragmentLatestVideo) {
					((FragmentLatestVideo) mFragment).startSearch(newText);
				} else {
					((FragmentPlaylist) mFragment).startSearch(newText);
				}
				return true;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_latest_video) {
			showFragment(new FragmentLatestVideo());
			return true;
		}
		if (item.getItemId() == R.id.action_playlist) {
			showFragment(new FragmentPlaylist());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		// Created once with the loading message and reused by later calls.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getString(R.string.info_loading));
		}
		mProgressDialog.show();
	}

	public void dimissProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void hiddenVirtualKeyBoard() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	public void showAdMob(IDBCallback mCallback) {
		// Ad stand-in: there is no ad network here, so the callback runs at once.
		mCallback.onAction();
	}
}
