// Plays the device's part: starts the API stand-in, runs MainActivity under Robolectric and prints what its grid shows.
package com.calvavo.gafrindgame.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.calvavo.gafrindgame.MainActivity;
import com.calvavo.gafrindgame.R;
import com.calvavo.gafrindgame.object.VideoObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceLauncher {

	public static void waitForMainLooper(BooleanSupplier mCondition) {
		for (int i = 0; i < 500 && !mCondition.getAsBoolean(); i++) {
			LockSupport.parkNanos(20000000L);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	public static YoutubeApiStub startApiServer() throws IOException {
		final YoutubeApiStub mServer = new YoutubeApiStub();
		System.setProperty("youtube.api.host", mServer.getUrl());
		return mServer;
	}

	@Test
	public void launch() throws Exception {
		final YoutubeApiStub mServer = startApiServer();
		final MainActivity mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView mGridView = ((PullToRefreshGridView) mActivity.findViewById(R.id.list_videos)).getRefreshableView();
		waitForMainLooper(() -> mGridView.getAdapter() != null);
		System.out.println("Grid of " + mActivity.getTitle() + ": " + mGridView.getCount() + " videos");
		for (int i = 0; i < mGridView.getCount(); i++) {
			System.out.println("  " + ((VideoObject) mGridView.getItemAtPosition(i)).getTitle());
		}
		mServer.stop();
	}
}
