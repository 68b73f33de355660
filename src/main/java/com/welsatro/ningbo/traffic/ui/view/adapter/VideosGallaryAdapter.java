/*
 * Fills a gallery with video items. Each row shows the video name and a thumbnail that Universal
 * Image Loader loads from a local file path. Row views keep their child views in a ViewHold stored
 * as the view tag. setSelectPoint records a selected item and redraws only when that item changes,
 * and destoryRes drops the adapter's references.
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
import com.welsatro.ningbo.traffic.ui.entity.VedioResult.VideoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideosGallaryAdapter extends BaseAdapter {

	private List<VedioResult.VideoItem> videos = null;
	Context mContext;
	private LayoutInflater mInflater;

	public VideosGallaryAdapter(Context context) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(List<VedioResult.VideoItem> videos) {
		this.videos = videos;
		notifyDataSetChanged();
	}

	VideoItem curpoint;

	public void setSelectPoint(VideoItem curpoint) {
		// The check is a reference comparison, so passing the same object again does not trigger a
		// redraw.
		if (this.curpoint != curpoint) {
			this.curpoint = curpoint;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos == null ? null : videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * item holds whichever video was bound most recently; getView overwrites it for every row.
	 */
	VideoItem item;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = mInflater.inflate(R.layout.gallary_video_item_layout,
					null, false);
			hold.videoName = (TextView) convertView
					.findViewById(R.id.gallery_video_item_name_tv);
			hold.img = (ImageView) convertView
					.findViewById(R.id.gallery_video_item_tag_iv);
			// The holder is kept in the view tag so recycled rows skip the findViewById lookups.
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		item = videos.get(position);
		hold.videoName.setText(item.VideoName);
		// The placeholder is set first so a recycled row does not show the previous thumbnail
		// while the new one loads.
		hold.img.setImageResource(R.drawable.video_player);
		String imageUri = "";
		if (!TextUtils.isEmpty(item.imagepath)) {
			imageUri = "file://" + item.imagepath;
		}
		// The options cache each decoded thumbnail both in memory and on disc.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.video_player)
				.cacheInMemory().cacheOnDisc().build();
		ImageLoader.getInstance().displayImage(imageUri, hold.img,
				displayImageOptions);

		return convertView;
	}

	public void destoryRes() {
		// videos is cleared and the list redrawn before the inflater is dropped; with a count of
		// 0, getView is not called for any row.
		videos = null;
		notifyDataSetChanged();
		mContext = null;
		mInflater = null;
		curpoint = null;
		item = null;

	}

	class ViewHold {
		public TextView videoName;
		public ImageView img;
	}
}
