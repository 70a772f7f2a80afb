/*
 * Robolectric tests of the latest-videos grid: first-page cell formatting, loading the next page
 * from the last cell, pull-to-refresh reloading page one, and the messages shown when the API
 * server is down. Setup resets the shared latest-video list, starts the server, builds
 * MainActivity and waits for the grid adapter. The fields keep the activity and both grid views
 * for the two gesture helpers.
 */
package com.calvavo.gafrindgame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvavo.gafrindgame.MainActivity;
import com.calvavo.gafrindgame.R;
import com.calvavo.gafrindgame.data.TotalDataManager;
import com.calvavo.gafrindgame.object.VideoObject;
import com.calvavo.gafrindgame.stub.DeviceLauncher;
import com.calvavo.gafrindgame.stub.YoutubeApiStub;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentLatestVideoTest {

	private YoutubeApiStub mServer;
	private MainActivity mActivity;
	private PullToRefreshGridView mPullToRefreshGridView;
	private GridView mGridView;

	@Before
	public void start() throws Exception {
		TotalDataManager.getInstance().setListLastestVideoObjects(null);
		mServer = DeviceLauncher.startApiServer();
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		mPullToRefreshGridView = (PullToRefreshGridView) mActivity.findViewById(R.id.list_videos);
		mGridView = mPullToRefreshGridView.getRefreshableView();
		DeviceLauncher.waitForMainLooper(() -> mGridView.getAdapter() != null);
	}

	@After
	public void stop() {
		mServer.stop();
	}

	/**
	 * Rests the grid on its final cell, then reports SCROLL_STATE_IDLE to the
	 * PullToRefreshGridView listener directly, the event the next-page load is expected on here.
	 */
	private void scrollToLastCell() {
		mGridView.setSelection(mGridView.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		mPullToRefreshGridView.onScrollStateChanged(mGridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Scrolls to the top, then replays a drag with one timestamp: DOWN at y 100, MOVE to 130, 140
	 * and 700, UP at 700, a 600-pixel downward pull.
	 */
	private void pullToRefresh() {
		mGridView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		final long mTime = SystemClock.uptimeMillis();
		for (int mY : new int[] { 100, 130, 140, 700 }) {
			final int mAction = mY == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			mPullToRefreshGridView.dispatchTouchEvent(MotionEvent.obtain(mTime, mTime, mAction, 100, mY, 0));
		}
		mPullToRefreshGridView.dispatchTouchEvent(MotionEvent.obtain(mTime, mTime, MotionEvent.ACTION_UP, 100, 700, 0));
	}

	@Test
	public void startLoadsPagesUntilTheLastAndPullToRefreshLoadsTheFirstAgain() {
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		assertEquals(25, mGridView.getCount());
		View mCell = mGridView.getChildAt(0);
		assertEquals("Dead Cells #4", ((TextView) mCell.findViewById(R.id.tv_title)).getText().toString());
		// 3999 seconds from the API shows as 1:06:39, since 3600 + 6 * 60 + 39 = 3999.
		assertEquals("1:06:39", ((TextView) mCell.findViewById(R.id.tv_duration)).getText().toString());
		assertEquals("171815 views", ((TextView) mCell.findViewById(R.id.tv_view_count)).getText().toString());
		// Only the thumbnail is waited for; the text fields above are checked without waiting.
		DeviceLauncher.waitForMainLooper(() -> ((ImageView) mCell.findViewById(R.id.img_thumb)).getDrawable() != null);
		assertNotNull(((ImageView) mCell.findViewById(R.id.img_thumb)).getDrawable());

		scrollToLastCell();
		View mFooterView = mActivity.findViewById(R.id.layout_footer);
		assertEquals(View.VISIBLE, mFooterView.getVisibility());
		DeviceLauncher.waitForMainLooper(() -> mGridView.getCount() > 25);
		// 32 is the 25 first-page cells plus the 7 of the last page, appended in order, so index
		// 31 is the oldest video.
		assertEquals(32, mGridView.getCount());
		assertEquals("Minecraft Survival #1", ((VideoObject) mGridView.getItemAtPosition(31)).getTitle());
		assertEquals(View.GONE, mFooterView.getVisibility());
		scrollToLastCell();
		// The 7-video page has no next-page token, and scrolling to the end again leaves the
		// footer hidden.
		assertEquals(View.GONE, mFooterView.getVisibility());

		pullToRefresh();
		// The refresh replaces the 32 cells with a fresh first page of 25 instead of adding to
		// them.
		DeviceLauncher.waitForMainLooper(() -> mGridView.getCount() == 25);
		assertEquals(25, mGridView.getCount());
		assertFalse(mPullToRefreshGridView.isRefreshing());
	}

	@Test
	public void serverDownShowsServerErrorForTheNextPageAndRefreshAndNoResultOnStart() {
		// The first page is already loaded, so only later requests meet the stopped server.
		mServer.stop();
		scrollToLastCell();
		DeviceLauncher.waitForMainLooper(() -> ShadowToast.getLatestToast() != null);
		assertEquals(mActivity.getString(R.string.info_server_error), ShadowToast.getTextOfLatestToast());
		pullToRefresh();
		// Two toasts: one for the failed next page and one for the failed refresh, which keeps the
		// 25 cells.
		DeviceLauncher.waitForMainLooper(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(mActivity.getString(R.string.info_server_error), ShadowToast.getTextOfLatestToast());
		assertEquals(25, mGridView.getCount());
		// With the list reset and the server still down, a new activity has nothing to show and
		// displays tv_no_result.
		TotalDataManager.getInstance().setListLastestVideoObjects(null);
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View mTvNoResult = mActivity.findViewById(R.id.tv_no_result);
		DeviceLauncher.waitForMainLooper(() -> mTvNoResult.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, mTvNoResult.getVisibility());
	}
}
