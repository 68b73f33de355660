/*
 * Lists video search results, one row per VideoItem, showing only its VideoName. setData replaces
 * the backing list by reference and redraws. The constructor starts with an empty list, so the
 * list shows nothing before setData, and a later null list also gives zero rows through getCount.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.LinkedList;

/**
 * 
 * 功能描述：视频搜索列表适配器
 */
public class RoadVideoSearchListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LinkedList<VedioResult.VideoItem> mVideoItems;

	public RoadVideoSearchListViewAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// With the list empty at first, getCount is zero and getView is not called before data
		// arrives.
		mVideoItems = new LinkedList<VedioResult.VideoItem>();
	}

	/**
	 * The caller's list is kept as is, so edits to it show only after another
	 * notifyDataSetChanged.
	 */
	public void setData(LinkedList<VedioResult.VideoItem> mVideoItems) {
		this.mVideoItems = mVideoItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return  mVideoItems!=null?mVideoItems.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mVideoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_search_item, parent, false);
		}

		TextView search_video_name = ViewHolderUtils.get(convertView, R.id.search_video_name);

		// The name is set on every bind, so a recycled row never keeps the previous result's text.
		search_video_name.setText(mVideoItems.get(position).VideoName);

		return convertView;
	}

}
