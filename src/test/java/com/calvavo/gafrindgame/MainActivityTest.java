/*
 * Robolectric tests of MainActivity: an offline start, searching the latest-videos grid and
 * opening a hit, and switching fragments from the menu. Before each test the latest-video list in
 * TotalDataManager.getInstance() is set to null and the API server from DeviceLauncher is started.
 * The server is stopped after each test, so each test loads its data fresh.
 */
package com.calvavo.gafrindgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import com.calvavo.gafrindgame.data.TotalDataManager;
import com.calvavo.gafrindgame.fragment.FragmentLatestVideo;
import com.calvavo.gafrindgame.fragment.FragmentPlaylist;
import com.calvavo.gafrindgame.stub.DeviceLauncher;
import com.calvavo.gafrindgame.stub.YoutubeApiStub;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private YoutubeApiStub mServer;

	@Before
	public void startServer() throws Exception {
		TotalDataManager.getInstance().setListLastestVideoObjects(null);
		mServer = DeviceLauncher.startApiServer();
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/**
	 * Runs pending main-looper work, then waits until the grid inside the PullToRefreshGridView
	 * has an adapter and the options menu exists, since the search tests take the SearchView from
	 * that menu.
	 */
	private GridView findGridView(MainActivity mActivity) {
		shadowOf(Looper.getMainLooper()).idle();
		final GridView mGridView = ((PullToRefreshGridView) mActivity.findViewById(R.id.list_videos)).getRefreshableView();
		DeviceLauncher.waitForMainLooper(() -> mGridView.getAdapter() != null && shadowOf(mActivity).getOptionsMenu() != null);
		return mGridView;
	}

	@Test
	public void startsOfflineOnLatestVideosWithLoseInternetToast() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as no connection, so the activity should show the
		// lose-internet toast and leave the latest-video list unset.
		shadowOf(mConnectivityManager).setActiveNetworkInfo(null);
		MainActivity mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(mActivity.findViewById(R.id.list_videos) instanceof PullToRefreshGridView);
		assertEquals(mActivity.getString(R.string.info_lose_internet), ShadowToast.getTextOfLatestToast());
		assertNull(TotalDataManager.getInstance().getListLastestVideoObjects());
	}

	@Test
	public void searchFiltersTheGridAndATapOpensThatVideoInTheWholeList() {
		MainActivity mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView mGridView = findGridView(mActivity);
		SearchView mSearchView = (SearchView) shadowOf(mActivity).getOptionsMenu().findItem(R.id.action_search).getActionView();
		// False only sets the text without submitting it; the count drop below shows that
		// filtering follows the text.
		mSearchView.setQuery("minecraft", false);
		// A full page has 25 cells, so any lower count means the filtered result is in place.
		DeviceLauncher.waitForMainLooper(() -> mGridView.getCount() < 25);
		assertEquals(3, mGridView.getCount());
		mGridView.performItemClick(mGridView.getChildAt(0), 0, 0);
		Intent mIntent = shadowOf(mActivity).getNextStartedActivity();
		// Position 0 of the filtered grid carries index 7, the video's place in the whole list;
		// the list screen built from this intent checks row 7 and takes that video's title.
		assertEquals(7, mIntent.getIntExtra("index", -1));
		ListPlaylistActivity mListActivity = Robolectric.buildActivity(ListPlaylistActivity.class, mIntent).setup().get();
		assertEquals("Minecraft Survival #4", mListActivity.getTitle().toString());
		assertEquals(7, ((ListView) mListActivity.findViewById(R.id.list_videos)).getCheckedItemPosition());
		// Clearing the query restores all 25 cells at once, with no wait.
		mSearchView.setQuery("", false);
		assertEquals(25, mGridView.getCount());
	}

	@Test
	public void menuSwitchesBetweenTheTwoListsAndSearchFollows() {
		MainActivity mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		findGridView(mActivity);
		shadowOf(mActivity).clickMenuItem(R.id.action_playlist);
		// Looked up again, since the playlist fragment now fills R.id.layout_content.
		final GridView mGridView = findGridView(mActivity);
		assertTrue(mActivity.getFragmentManager().findFragmentById(R.id.layout_content) instanceof FragmentPlaylist);
		assertEquals(25, mGridView.getCount());
		((SearchView) shadowOf(mActivity).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("celeste", false);
		DeviceLauncher.waitForMainLooper(() -> mGridView.getCount() < 25);
		assertEquals(3, mGridView.getCount());
		shadowOf(mActivity).clickMenuItem(R.id.action_latest_video);
		// All 25 cells show again, so the 'celeste' query typed on the playlist grid leaves this
		// grid unfiltered.
		assertEquals(25, findGridView(mActivity).getCount());
		assertTrue(mActivity.getFragmentManager().findFragmentById(R.id.layout_content) instanceof FragmentLatestVideo);
	}
}
