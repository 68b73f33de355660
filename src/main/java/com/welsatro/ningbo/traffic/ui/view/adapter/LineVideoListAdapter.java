/*
 * Lists videos, showing each item's VideoName and a thumbnail. Universal Image Loader draws the
 * thumbnail from the local file at imagepath, or the player icon when no path is set. getView
 * builds a new DisplayImageOptions for every row it draws.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class LineVideoListAdapter extends BaseAdapter {

	/**
	 * Never null after construction; setData may set null, and getCount then returns 0.
	 */
	private LinkedList<VedioResult.VideoItem> videoItems;

	private Context mContext;

	public LineVideoListAdapter(Context context, LinkedList<VedioResult.VideoItem> videoItems) {
		this.mContext = context;
		this.videoItems = videoItems;
		if (this.videoItems == null) {
			this.videoItems = new LinkedList<VedioResult.VideoItem>();
		}
	}

	/**
	 * Replaces the list by reference and does not call notifyDataSetChanged.
	 */
	public void setData(LinkedList<VedioResult.VideoItem> videoItem) {
		this.videoItems = videoItem;
	}

	@Override
	public int getCount() {
		return videoItems == null ? 0 : videoItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return videoItems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.line_video_item, arg2, false);
		}

		ImageView iv_line_video_img = ViewHolderUtils.get(convertView, R.id.iv_line_video_img);
		TextView tv_line_video_name = ViewHolderUtils.get(convertView, R.id.tv_line_video_name);

		tv_line_video_name.setText(videoItems.get(position).VideoName);
		// The player icon is set first, so a reused row starts from the default image rather than
		// the previous video's thumbnail.
		iv_line_video_img.setImageResource(R.drawable.video_player);
		String filePath = "";
		if (!TextUtils.isEmpty(videoItems.get(position).imagepath)) {
			filePath = "file://" + videoItems.get(position).imagepath;
		}
		DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.video_player).build();
		ImageLoader.getInstance().displayImage(filePath, iv_line_video_img, mDisplayImageOptions);

		return convertView;
	}

}
