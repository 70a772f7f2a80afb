package com.calvavo.gafrindgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOfflineOnLatestVideosWithLoseInternetToast() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(mConnectivityManager).setActiveNetworkInfo(null);
		MainActivity mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(mActivity.findViewById(R.id.list_videos) instanceof PullToRefreshGridView);
		assertEquals(mActivity.getString(R.string.info_lose_internet), ShadowToast.getTextOfLatestToast());
	}
}
