/*
 * Feeds a ListView with video rows and filters them by title. It keeps two lists: mListObjects
 * holds the full data and mListShowObjects holds what the rows show. Both point at the same list
 * until the filter replaces mListShowObjects with a new list of matches, and setListObjects resets
 * both. Each row shows the title, the duration as m:ss or h:mm:ss, the view count and a thumbnail
 * loaded through the given ImageLoader.
 */
package com.calvavo.gafrindgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvavo.gafrindgame.R;
import com.calvavo.gafrindgame.object.VideoObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class LastestVideoAdapter extends BaseAdapter implements Filterable {

	private Context mContext;
	private ArrayList<VideoObject> mListObjects;
	/**
	 * getCount, getItem and getView all index into this list, never into mListObjects.
	 */
	private ArrayList<VideoObject> mListShowObjects;
	private ImageLoader mImgFetcher;

	public LastestVideoAdapter(Context mContext, ArrayList<VideoObject> mListObjects, ImageLoader mImgFetcher) {
		this.mContext = mContext;
		this.mListObjects = mListObjects;
		this.mListShowObjects = mListObjects;
		this.mImgFetcher = mImgFetcher;
	}

	public void setListObjects(ArrayList<VideoObject> mListObjects, boolean isDestroyOldData) {
		// The old list is cleared in place only when asked, when it exists and when it is a
		// different object. Clearing the same object would also empty the new data.
		if (isDestroyOldData && this.mListObjects != null && this.mListObjects != mListObjects) {
			this.mListObjects.clear();
		}
		this.mListObjects = mListObjects;
		this.mListShowObjects = mListObjects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListShowObjects != null ? mListShowObjects.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListShowObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same video gets a different id after filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row only when ListView has no recycled one to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lastest_video, parent, false);
		}
		final VideoObject mVideoObject = mListShowObjects.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(mVideoObject.getTitle());
		((TextView) convertView.findViewById(R.id.tv_duration)).setText(formatDuration(mVideoObject.getDuration()));
		((TextView) convertView.findViewById(R.id.tv_view_count)).setText(mContext.getString(R.string.format_view_count,
				mVideoObject.getViewCount()));
		mImgFetcher.displayImage(mVideoObject.getLinkThumb(), (ImageView) convertView.findViewById(R.id.img_thumb));
		return convertView;
	}

	private String formatDuration(long duration) {
		// For example, 3725 seconds gives 1:02:05, and 125 seconds gives 2:05.
		if (duration >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", duration / 3600, duration % 3600 / 60, duration % 60);
		}
		return String.format(Locale.US, "%d:%02d", duration / 60, duration % 60);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Lowercases with the US locale for a case-insensitive substring match; an empty
				// query matches every title. Android runs this method off the UI thread.
				final String mQuery = constraint.toString().toLowerCase(Locale.US);
				ArrayList<VideoObject> mListFilterObjects = new ArrayList<VideoObject>();
				// Always scans the full list, so widening the query brings back videos that an
				// earlier, narrower query hid.
				for (VideoObject mVideoObject : mListObjects) {
					if (mVideoObject.getTitle().toLowerCase(Locale.US).contains(mQuery)) {
						mListFilterObjects.add(mVideoObject);
					}
				}
				FilterResults mFilterResults = new FilterResults();
				mFilterResults.values = mListFilterObjects;
				mFilterResults.count = mListFilterObjects.size();
				return mFilterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread and swaps only the shown list; mListObjects stays whole.
				mListShowObjects = (ArrayList<VideoObject>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
