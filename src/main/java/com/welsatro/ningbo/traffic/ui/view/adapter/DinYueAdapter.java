/*
 * Feeds a list widget with at most three video entries, each row showing a name and a thumbnail.
 * addData swaps in the caller's LinkedList by reference and notifies the view. getCount caps the
 * rows at three, and getView picks one of two row layouts from the style value loaded into
 * GlobalPerference at construction, then hands the thumbnail to the shared ImageLoader.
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
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

import net.duohuo.dhroid.ioc.IocContainer;

public class DinYueAdapter extends BaseAdapter {

	private Context mContext;

	public LinkedList<VedioResult.VideoItem> videoItems;

	private GlobalPerference mGlobalPerference;

	public DinYueAdapter(Context context) {
		this.mContext = context;
		mGlobalPerference = IocContainer.getShare()
				.get(GlobalPerference.class);
		mGlobalPerference.load();
	}

	public void addData(LinkedList<VedioResult.VideoItem> videItems) {

		this.videoItems = videItems;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count =0;
		if(videoItems != null){
			// Caps the row count: 5 items give 3 rows, 2 items give 2, and a null list gives 0.
			count = videoItems.size() > 3 ? 3 : videoItems.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the capped count return null, so items beyond the third are never
		// exposed.
		return position < getCount() ? videoItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is chosen only when a row is first inflated, so a recycled view keeps the
		// layout it was created with.
		if (convertView == null) {
			if (mGlobalPerference.style == 1) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.viewchuxingadditem, null);
			} else if (mGlobalPerference.style == 2) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.viewchuxingadditem2, null);
			}
		}
		ImageView iv_gallery = ViewHolderUtils.get(convertView,
				R.id.iv_chuxingadd);
		TextView tv_chuxingadd = ViewHolderUtils.get(convertView,
				R.id.tv_chuxingadd);
		tv_chuxingadd.setText(videoItems.get(position).VideoName);
		// The default drawable is set first so a reused row does not keep the previous row's
		// thumbnail while loading.
		iv_gallery.setImageResource(R.drawable.video_player);
		String str = "";
		if (TextUtils.isEmpty(videoItems.get(position).imagepath)) {
		} else {
			str = "file://"
					+ videoItems.get(position).imagepath;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.video_player).cacheInMemory()
				.cacheOnDisc().build();
		ImageLoader.getInstance().displayImage(str, iv_gallery, options);
		return convertView;
	}
}
