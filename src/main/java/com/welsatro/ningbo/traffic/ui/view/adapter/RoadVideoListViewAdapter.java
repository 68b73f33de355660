/*
 * Shows video points in a list. Each row has a 1-based number, the name, a favourite toggle and a
 * button that shows the point on a map. The shared GlobalPerference comes from IocContainer and is
 * loaded in the constructor; isCollectVideo gives the per-VideoId flag for the icon, and
 * collectVideoItems holds the saved items, both changed and committed on each toggle. The map
 * button passes the chosen item through GlobalBean.cur_point before starting
 * RoadVideoPositionActivity.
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
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.RoadVideoPositionActivity;

import java.util.LinkedList;

import net.duohuo.dhroid.ioc.IocContainer;

/**
 * 功能描述：视频点列表适配器
 */
public class RoadVideoListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LinkedList<VedioResult.VideoItem> mVideoItems;
	/**
	 * This favourites store is read on every bind and written on every favourite toggle.
	 */
	private GlobalPerference perference;

	public RoadVideoListViewAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mVideoItems = new LinkedList<VedioResult.VideoItem>();
		perference = IocContainer.getShare().get(GlobalPerference.class);
		// Loading before the first bind lets stored favourites set the icons from the start.
		perference.load();
	}

	public void setData(LinkedList<VedioResult.VideoItem> mVideoItems) {
		this.mVideoItems = mVideoItems;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return  mVideoItems!=null?mVideoItems.size():0;
	}

	public Object getItem(int position) {
		return mVideoItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.road_video_list_item, parent, false);
		}

		TextView tv_video_id = ViewHolderUtils.get(convertView, R.id.tv_video_id);
		TextView tv_video_name = ViewHolderUtils.get(convertView, R.id.tv_video_name);
		final ImageButton ib_video_love = ViewHolderUtils.get(convertView, R.id.ib_video_love);
		final ImageButton ib_video_position = ViewHolderUtils.get(convertView, R.id.ib_video_position);

		tv_video_id.setText(String.valueOf(position + 1));
		if(mVideoItems!=null) {
			final VedioResult.VideoItem item=mVideoItems.get(position);
			if(!TextUtils.isEmpty(item.VideoName)) {
				tv_video_name.setText(item.VideoName);
			}

			
			// Tagging with the position lets each listener find its row in mVideoItems at click
			// time.
			ib_video_love.setTag(position);
			ib_video_position.setTag(position);
			//视频点 -> 地图模块
			ib_video_position.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos=(Integer)v.getTag();
					// If either coordinate is empty, the user gets a toast and navigation is
					// skipped.
					if(TextUtils.isEmpty(mVideoItems.get(pos).VideoLon)||TextUtils.isEmpty(mVideoItems.get(pos).VideoLat)) {
						Toast.makeText(mContext, "该视频点信息不全，无法查看位置信息", Toast.LENGTH_SHORT).show();
					}else {
						GlobalBean.getInstance().cur_point = mVideoItems.get(pos);
						// 到地图查看视频点位置
						Intent intent=new Intent(mContext, RoadVideoPositionActivity.class);
						mContext.startActivity(intent);
					}
				}
			});
			// The favourite icon and listener are set only for items with a non-empty VideoId; for
			// other items the button keeps what the recycled row had.
			if(item!=null&&!TextUtils.isEmpty(item.VideoId)) {
				//判断本地缓存中的图标
				if (perference.isCollectVideo.get(item.VideoId) != null && perference.isCollectVideo.get(item.VideoId)) {
					ib_video_love.setBackgroundResource(R.drawable.video_loved);
				} else {
					ib_video_love.setBackgroundResource(R.drawable.video_love_white);
				}
				//收藏视频
				ib_video_love.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//暂时先判断一个VideoId为主键
						if (perference.isCollectVideo.get(item.VideoId) != null && perference.isCollectVideo.get(item.VideoId)) {
							ib_video_love.setBackgroundResource(R.drawable.video_love_white);
							int pos=(Integer)v.getTag();
							// The key is removed from the map, and the loop removes only the first
							// saved item with the same VideoId.
							perference.isCollectVideo.remove(mVideoItems.get(pos).VideoId);
							for (int i = 0; i < perference.collectVideoItems.size(); i++) {
								if (perference.collectVideoItems.get(i).VideoId.equals(mVideoItems.get(pos).VideoId)) {
									perference.collectVideoItems.remove(i);
									break;
								}
							}

							perference.commit();//立即保存
						} else {
							int pos=(Integer)v.getTag();
							ib_video_love.setBackgroundResource(R.drawable.video_loved);
							// The item and its flag are added together, so later icon checks and
							// the saved list stay in step once committed.
							perference.collectVideoItems.add(mVideoItems.get(pos));
							perference.isCollectVideo.put(mVideoItems.get(pos).VideoId, true);
							perference.commit();//立即保存
						}
					}
				});
			}

		}

		return convertView;
	}

}
