/*
 * Lists video items, each with its name and a thumbnail loaded by Universal Image Loader from a
 * local file path. Items with no path use an empty URI, which the display options map to the
 * player placeholder image.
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
import com.welsatro.ningbo.traffic.ui.entity.VedioResult.VideoItem;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectShiPingAdapter extends BaseAdapter {

	private Context mContext;
	public List<VideoItem> videoItems;

	public CollectShiPingAdapter(Context context) {
		mContext = context;
	}

	public void addData(List<VideoItem> videoItems) {

		this.videoItems = videoItems;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return videoItems != null ? videoItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position < getCount() ? videoItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View viewLayout = (convertView == null) ? LayoutInflater.from(
				mContext).inflate(R.layout.collect_shiping_item, null)
				: convertView;

		ImageView iv_collect_sp_item = ViewHolderUtils.get(viewLayout,
				R.id.iv_collect_sp_item);

		TextView tv_collect_sp_item = ViewHolderUtils.get(viewLayout,
				R.id.tv_collect_sp_item);
		tv_collect_sp_item.setText(videoItems.get(position).VideoName);
		// Setting the placeholder before the load starts keeps a recycled row from showing the
		// previous video's thumbnail.
		iv_collect_sp_item.setImageResource(R.drawable.video_player);
		String url = "";
		if(!TextUtils.isEmpty(videoItems.get(position).imagepath))
			url = "file://"+videoItems.get(position).imagepath;
		DisplayImageOptions  disOptions = 
				new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.video_player)
		.cacheInMemory()
		.cacheOnDisc()
		.build(); 
	
		ImageLoader.getInstance().displayImage(url, iv_collect_sp_item,
				disOptions);
		return viewLayout;
	}

}
