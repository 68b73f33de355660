/*
 * Binds a list of video items to rows that show a 1-based index, the video name, a collect button
 * and a play button. Collected state is read from a map held by the shared preference object,
 * which is loaded once in the constructor. Tapping the collect button on an uncollected row adds
 * the item to that preference's collected list and map and commits them. Tapping play stores the
 * row's item as the global bean's current point and then starts the player activity. Both buttons
 * carry their row position as a tag, so the listeners look up the item only at click time.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.PlayerActivity;

import java.util.HashMap;
import java.util.LinkedList;

import net.duohuo.dhroid.ioc.IocContainer;

public class RoadZhoubianListViewAdapter extends BaseAdapter {
	private Context mContext;
	private LinkedList<VedioResult.VideoItem> mVideoItems;
	private GlobalPerference perference;
	HashMap<String, Boolean> map;

	public RoadZhoubianListViewAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mVideoItems = new LinkedList<VedioResult.VideoItem>();
		// The preference is fetched from the IoC container and loaded before its collect map is
		// read on the next lines.
		perference = IocContainer.getShare().get(GlobalPerference.class);
		perference.load();
		// map holds the same object as perference.isCollectVideo, so the puts made in the collect
		// listener are seen here as well.
		map = perference.isCollectVideo;
	}

	/**
	 * The list reference is replaced, not merged; passing null makes getCount return 0.
	 */
	public void setData(LinkedList<VedioResult.VideoItem> mVideoItems) {
		this.mVideoItems = mVideoItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mVideoItems != null ? mVideoItems.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// There is no bounds or null check, so the position must be below getCount.
		return mVideoItems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.road_zhoubian_list_item, parent, false);

		}
		TextView tv_video_id = ViewHolderUtils.get(convertView,
				R.id.tv_video_id);
		TextView tv_video_name = ViewHolderUtils.get(convertView,
				R.id.tv_video_name);
		final ImageButton ib_video_love = ViewHolderUtils.get(convertView,
				R.id.ib_collect);
		ImageButton ib_to_video = ViewHolderUtils
				.get(convertView, R.id.ib_to_video);

		// The position goes into each button's tag so the listeners read the index from the
		// clicked view.
		ib_video_love.setTag(position);
		ib_to_video.setTag(position);
		// The index is 1-based, so position 0 shows "1".
		tv_video_id.setText(String.valueOf(position + 1));
		if (mVideoItems != null) {
			VedioResult.VideoItem item = mVideoItems.get(position);
			if (!TextUtils.isEmpty(item.VideoName)) {
				tv_video_name.setText(item.VideoName);
			}
			if (item != null && !TextUtils.isEmpty(item.VideoId)) {
				// get returns null for a video that was never collected, and the null check avoids
				// unboxing null into a boolean.
				if (map.get(item.VideoId) != null && map.get(item.VideoId)) {
					ib_video_love.setBackgroundResource(R.drawable.video_loved);
				} else {
					ib_video_love
							.setBackgroundResource(R.drawable.video_love_black);
					ib_video_love.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The state is checked again at click time, so a second tap before the
							// row is redrawn does not add the same item to collectVideoItems
							// twice.
							int index = (Integer) v.getTag();
							Boolean collected = perference.isCollectVideo
									.get(mVideoItems.get(index).VideoId);
							if (collected != null && collected) {
								return;
							}
							ib_video_love
									.setBackgroundResource(R.drawable.video_loved);
							perference.collectVideoItems
									.add(mVideoItems.get(index));
							perference.isCollectVideo.put(
									mVideoItems.get(index).VideoId, true);
							// commit persists both the appended list entry and the map flag
							// together.
							perference.commit();
						}
					});
				}
			}

		}
		ib_to_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int index = (Integer) arg0.getTag();
				// The chosen item is placed in the global bean before the activity starts, so it
				// is already set when PlayerActivity launches.
				GlobalBean.getInstance().cur_point = mVideoItems.get(index);
				Intent intent = new Intent(mContext, PlayerActivity.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
