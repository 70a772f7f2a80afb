/*
 * Lists a channel's videos in a pull-to-refresh grid, 25 per request, and loads more when the last
 * cell scrolls into view. The screen reads and writes the cached latest-video list in
 * TotalDataManager, so it opens with whatever that cache already holds. Otherwise findView starts
 * a DBTask whose background step fetches through YoutubeNetUtils and whose post step calls
 * renderGridView. Refresh, paging and search all work on one field list and adapter, coordinated
 * by two flags. A tap shows an ad, then starts ListPlaylistActivity with the tapped video's index.
 */
package com.calvavo.gafrindgame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alfascuto.abtractclass.fragment.DBFragment;
import com.dobao.net.task.DBTask;
import com.dobao.net.task.IDBCallback;
import com.dobao.net.task.IDBConstantURL;
import com.dobao.net.task.IDBTaskListener;
import com.dobao.utils.ApplicationUtils;
import com.dobao.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calvavo.gafrindgame.DirectionUtils;
import com.calvavo.gafrindgame.ListPlaylistActivity;
import com.calvavo.gafrindgame.MainActivity;
import com.calvavo.gafrindgame.R;
import com.calvavo.gafrindgame.adapter.LastestVideoAdapter;
import com.calvavo.gafrindgame.constanst.IYoutubePlaylistConstants;
import com.calvavo.gafrindgame.data.TotalDataManager;
import com.calvavo.gafrindgame.net.YoutubeNetUtils;
import com.calvavo.gafrindgame.object.VideoObject;

import java.util.ArrayList;

public class FragmentPlaylist extends DBFragment implements IYoutubePlaylistConstants, IDBConstantURL,
		PullToRefreshBase.OnLastItemVisibleListener {

	public static final String TAG = FragmentPlaylist.class.getSimpleName();
	private DBTask mDbTask;
	private MainActivity mContext;
	private Handler mHandler = new Handler();
	/**
	 * Whether scrolling to the end may fetch more. It starts from whether the first page was full
	 * (25) and is later taken from whether the newest next-page token is non-empty.
	 */
	private boolean isAllowAddPage;
	/**
	 * Marks a page request in progress. It keeps both a duplicate page load and a full reload from
	 * starting until the request finishes or a new list is rendered.
	 */
	private boolean isStartAddingPage;
	/**
	 * Paging appends to this list in place, and the adapter holds it, so a redraw only needs
	 * notifyDataSetChanged.
	 */
	private ArrayList<VideoObject> mListVideoObjects;
	private PullToRefreshGridView mGridView;
	private TextView mTvNoResult;
	private LastestVideoAdapter mListVideoAdapter;
	private RelativeLayout mFooterView;

	@Override
	public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_lastest_video, container, false);
	}

	@Override
	public void findView() {
		mContext = (MainActivity) getActivity();
		mGridView = (PullToRefreshGridView) mRootView.findViewById(R.id.list_videos);
		mTvNoResult = (TextView) mRootView.findViewById(R.id.tv_no_result);
		mFooterView = (RelativeLayout) mRootView.findViewById(R.id.layout_footer);

		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				mContext.hiddenVirtualKeyBoard();
				startLoadListVideo(false);
			}
		});
		// A non-empty cached list is rendered at once. A null or empty one triggers a network load
		// with the progress dialog.
		ArrayList<VideoObject> mListVideoObjects = TotalDataManager.getInstance().getListLastestVideoObjects();
		if (mListVideoObjects != null && mListVideoObjects.size() > 0) {
			renderGridView(mListVideoObjects);
		} else {
			startLoadListVideo(true);
		}
	}

	private void startLoadListVideo(boolean isShowDialog) {
		if (!ApplicationUtils.isOnline(mContext)) {
			mContext.showToast(R.string.info_lose_internet);
			mGridView.onRefreshComplete();
			return;
		}
		// Reloading now would swap out the list that the pending page will be appended to, so the
		// pull gesture is simply closed.
		if (isStartAddingPage) {
			mGridView.onRefreshComplete();
			return;
		}
		// Cancels a queued search filter so it does not hit the adapter that is about to be
		// replaced.
		mHandler.removeCallbacksAndMessages(null);
		final String channelId = TotalDataManager.getInstance().getChannelId();
		mDbTask = new DBTask(new IDBTaskListener() {

			private ArrayList<VideoObject> mListObjects;

			@Override
			public void onPreExcute() {
				if (isShowDialog) {
					mContext.showProgressDialog();
				}
			}

			@Override
			public void onDoInBackground() {
				// No page token means the first page, at most 25 items.
				mListObjects = YoutubeNetUtils.getListVideoObjects(mContext, channelId, "HdKlad_bMM", 25, null);
				if (mListObjects != null && mListObjects.size() > 0) {
					TotalDataManager.getInstance().setListLastestVideoObjects(mListObjects);
				}
			}

			@Override
			public void onPostExcute() {
				mContext.dimissProgressDialog();
				mGridView.onRefreshComplete();
				// If the fetch failed while a list is already on screen, that list stays and only
				// an error toast appears. If nothing was shown, null reaches renderGridView and
				// the no-result text appears.
				if (mListObjects == null && mListVideoObjects != null) {
					mContext.showToast(R.string.info_server_error);
					return;
				}
				renderGridView(mListObjects);
			}
		});
		mDbTask.execute();
	}

	public void renderGridView(ArrayList<VideoObject> mListVideoObjects) {
		if (this.mListVideoObjects != null) {
			this.mListVideoObjects.clear();
			this.mListVideoObjects = null;
		}
		mGridView.setAdapter(null);
		mListVideoAdapter = null;
		this.mListVideoObjects = mListVideoObjects;
		// A freshly rendered list has no page load outstanding, so paging may start again.
		isStartAddingPage = false;

		if (mListVideoObjects != null && mListVideoObjects.size() > 0) {
			mTvNoResult.setVisibility(View.GONE);
			mListVideoAdapter = new LastestVideoAdapter(mContext, mListVideoObjects, mContext.mImgFetcher);
			mGridView.setAdapter(mListVideoAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
					final VideoObject mVideoObject = (VideoObject) mListVideoAdapter.getItem(position);
					if (mVideoObject != null) {
						mContext.showAdMob(new IDBCallback() {
							
							@Override
							public void onAction() {
								Intent mIt = new Intent(mContext, ListPlaylistActivity.class);
								// The index is taken from the full list rather than from position,
								// which is relative to the adapter's items.
								mIt.putExtra("index", FragmentPlaylist.this.mListVideoObjects.indexOf(mVideoObject));
								mIt.putExtra("lastest", true);
								DirectionUtils.changeActivity(mContext, R.anim.slide_in_from_right,
										R.anim.slide_out_to_left, true, mIt);
							}
						});
					}
				}
			});
			// Fewer than 25 items means the channel is exhausted: 25 registers the end-of-list
			// listener, while 10 removes it.
			isAllowAddPage = mListVideoObjects.size() >= 25;
			if (isAllowAddPage) {
				mGridView.setOnLastItemVisibleListener(this);
			} else {
				mGridView.setOnLastItemVisibleListener(null);
			}
		} else {
			mTvNoResult.setVisibility(View.VISIBLE);
		}
	}

	private void showFooterView() {
		if (mFooterView.getVisibility() != View.VISIBLE) {
			mFooterView.setVisibility(View.VISIBLE);
		}
	}

	private void hideFooterView() {
		if (mFooterView.getVisibility() == View.VISIBLE) {
			mFooterView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDbTask != null) {
			mDbTask.cancel(true);
			mDbTask = null;
		}
		// Stops both the running fetch and any delayed filter, since each refers to this
		// fragment's views.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onLastItemVisible() {
		if (mListVideoAdapter == null) {
			return;
		}
		// With paging off or a refresh under way, a leftover footer is hidden and nothing is
		// requested.
		if (!isAllowAddPage || mGridView.isRefreshing()) {
			hideFooterView();
			return;
		}
		if (!ApplicationUtils.isOnline(mContext)) {
			return;
		}
		// Repeated end-of-list events keep the footer visible, while the flag below allows just
		// one request at a time.
		showFooterView();
		if (isStartAddingPage) {
			return;
		}
		isStartAddingPage = true;
		onLoadNextVideo();
	}

	public void startSearch(final String query) {
		if (!StringUtils.isStringEmpty(query)) {
			if ((mGridView.isRefreshing()) || isStartAddingPage) {
				return;
			}
			// Filtering runs after 500 ms, and a reload in that time removes it via the handler.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mListVideoAdapter != null) {
						mListVideoAdapter.getFilter().filter(query);
					}
				}
			}, 500);
		} else {
			// A cleared query restores the whole list in the adapter.
			if (mListVideoAdapter != null) {
				mListVideoAdapter.setListObjects(mListVideoObjects, false);
			}
		}
	}

	private void onLoadNextVideo() {
		if (!ApplicationUtils.isOnline(mContext)) {
			mContext.showToast(R.string.info_lose_internet);
			isStartAddingPage = false;
			hideFooterView();
			return;
		}
		final String channelId = TotalDataManager.getInstance().getChannelId();
		// The first item's token is current because each finished page writes its new token onto
		// every item.
		final String nexPageToken = mListVideoObjects.get(0).getNextPageToken();
		mDbTask = new DBTask(new IDBTaskListener() {

			private ArrayList<VideoObject> mListObjects;

			@Override
			public void onPreExcute() {
			}

			@Override
			public void onDoInBackground() {
				mListObjects = YoutubeNetUtils.getListVideoObjects(mContext, channelId, "HdKlad_bMM", 25, nexPageToken);
			}

			@Override
			public void onPostExcute() {
				mContext.dimissProgressDialog();
				isStartAddingPage = false;
				hideFooterView();
				if (mListObjects == null) {
					mContext.showToast(R.string.info_server_error);
				} else if (mListObjects.size() > 0) {
					String newToken = mListObjects.get(0).getNextPageToken();
					// Example: 25 items plus a fetched page of 25 yields 50, each carrying the new
					// token. If that token is empty, paging stops below.
					for (VideoObject mVideoObject : mListVideoObjects) {
						mVideoObject.setNextPageToken(newToken);
					}
					for (VideoObject mVideoObject : mListObjects) {
						mListVideoObjects.add(mVideoObject);
					}
					mListVideoAdapter.notifyDataSetChanged();
					// Writing the grown list back to the cache means a later findView shows every
					// loaded page.
					TotalDataManager.getInstance().setListLastestVideoObjects(mListVideoObjects);
					isAllowAddPage = !StringUtils.isStringEmpty(newToken);
				} else {
					// An empty page stops further paging regardless of the previous token.
					isAllowAddPage = false;
				}
			}
		});
		mDbTask.execute();
	}
}
