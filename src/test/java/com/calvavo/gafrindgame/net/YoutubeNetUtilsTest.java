/*
 * Calls YoutubeNetUtils' request methods against the API server from DeviceLauncher, started once
 * for the whole class. It also feeds JsonParsingUtils broken or item-less JSON to pin which cases
 * give null and which give an empty list. Implementing IYoutubePlaylistConstants lets CHANNEL_ID
 * be used unqualified.
 */
package com.calvavo.gafrindgame.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvavo.gafrindgame.constanst.IYoutubePlaylistConstants;
import com.calvavo.gafrindgame.object.VideoObject;
import com.calvavo.gafrindgame.stub.DeviceLauncher;
import com.calvavo.gafrindgame.stub.YoutubeApiStub;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YoutubeNetUtilsTest implements IYoutubePlaylistConstants {

	private static YoutubeApiStub mServer;
	private final Context mContext = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		mServer = DeviceLauncher.startApiServer();
	}

	@AfterClass
	public static void stopServer() {
		mServer.stop();
	}

	@Test
	public void latestVideosComeNewestFirstWithStatisticsAndAPageTokenForTheRest() {
		// After the channel come the API key, a page size of 25 and a null page token for the
		// first page.
		ArrayList<VideoObject> mListVideos = YoutubeNetUtils.getListVideoObjects(mContext, CHANNEL_ID, "key", 25, null);
		assertEquals(25, mListVideos.size());
		assertEquals("gfv00000032", mListVideos.get(0).getVideoId());
		assertEquals(3999, mListVideos.get(0).getDuration());
		assertEquals("171815", mListVideos.get(0).getViewCount());
		// Newest first, so the 25 ids run from 32 down to 8 (32 - 25 + 1), leaving 7 for the next
		// page, starting at 7.
		assertEquals("gfv00000008", mListVideos.get(24).getVideoId());
		assertEquals(1446, mListVideos.get(24).getDuration());
		// The token for the next page is read from the first video of the page.
		ArrayList<VideoObject> mListNext = YoutubeNetUtils.getListVideoObjects(mContext, CHANNEL_ID, "key", 25,
				mListVideos.get(0).getNextPageToken());
		assertEquals(7, mListNext.size());
		assertEquals("gfv00000007", mListNext.get(0).getVideoId());
		assertNull(mListNext.get(0).getNextPageToken());
	}

	@Test
	public void playlistsOfTheChannel() {
		assertEquals(2, YoutubeNetUtils.getListPlaylistObjects(mContext, CHANNEL_ID, "key", 25, null).size());
		// An unknown channel gives null, not an empty list.
		assertNull(YoutubeNetUtils.getListPlaylistObjects(mContext, "UCunknown", "key", 25, null));
	}

	@Test
	public void videosOfAPlaylist() {
		ArrayList<VideoObject> mListVideos = YoutubeNetUtils.getListVideoObjectsFromPlaylist(mContext, "PLgafrindMinecraft01", "key", 3, null);
		assertEquals(3, mListVideos.size());
		assertEquals("gfv00000009", mListVideos.get(1).getVideoId());
		assertEquals(2886, mListVideos.get(1).getDuration());
		// With a page size of 3, the token from the first page leads to a page starting at
		// gfv00000025.
		assertEquals("gfv00000025", YoutubeNetUtils.getListVideoObjectsFromPlaylist(mContext, "PLgafrindMinecraft01", "key", 3,
				mListVideos.get(0).getNextPageToken()).get(0).getVideoId());
	}

	@Test
	public void channelIdForAUsername() {
		assertEquals(CHANNEL_ID, YoutubeNetUtils.getChannelId(mContext, "gafrindgame", "key"));
		assertNull(YoutubeNetUtils.getChannelId(mContext, "nobody", "key"));
	}

	@Test
	public void parsingErrorPaths() {
		// Text that is not complete JSON gives null from each of the three parsers tried here.
		assertNull(JsonParsingUtils.parsingVideos(""));
		assertNull(JsonParsingUtils.parsingVideos("{\"items\":"));
		assertNull(JsonParsingUtils.parsingPlaylists("not json"));
		assertNull(JsonParsingUtils.parsingChannelId("{"));
		// Valid JSON without videos differs by parser: empty lists for videos and playlist videos,
		// null for playlists and channel id.
		assertTrue(JsonParsingUtils.parsingVideos("{}").isEmpty());
		assertTrue(JsonParsingUtils.parsingVideosFromPlaylist("{\"items\":[]}").isEmpty());
		assertNull(JsonParsingUtils.parsingPlaylists("{\"items\":[]}"));
		assertNull(JsonParsingUtils.parsingChannelId("{}"));
		ArrayList<VideoObject> mListVideos = new ArrayList<VideoObject>();
		mListVideos.add(new VideoObject("gfv00000001", null, "title", "", ""));
		// No item matches, so the video keeps duration 0 and a null view count.
		JsonParsingUtils.parsingListInfoOfVideos(mListVideos, "{\"items\":[]}");
		assertEquals(0, mListVideos.get(0).getDuration());
		assertNull(mListVideos.get(0).getViewCount());
		mListVideos.add(new VideoObject("gfv00000002", null, "title", "", ""));
		// Items are matched by id: only gfv00000002 gets the ISO 8601 duration PT1M5S as 65
		// seconds (60 + 5) and view count 12, while gfv00000001 stays unset.
		JsonParsingUtils.parsingListInfoOfVideos(mListVideos,
				"{\"items\":[{\"id\":\"gfv00000002\",\"contentDetails\":{\"duration\":\"PT1M5S\"},\"statistics\":{\"viewCount\":\"12\"}}]}");
		assertNull(mListVideos.get(0).getViewCount());
		assertEquals(65, mListVideos.get(1).getDuration());
		assertEquals("12", mListVideos.get(1).getViewCount());
	}
}
