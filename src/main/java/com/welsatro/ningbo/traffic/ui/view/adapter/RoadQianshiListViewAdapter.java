/*
 * Shows video points as a ranked vertical list. Each row has a 1-based number, the name, a
 * view-count label, a favourite toggle and a button that shows the point on a map. Favourite state
 * lives in the shared GlobalPerference, which comes from IocContainer and is loaded once in the
 * constructor. isCollectVideo maps a VideoId to a flag for the icon check, and collectVideoItems
 * holds the saved items; each toggle changes both and commits. The map button hands the chosen
 * item to RoadVideoPositionActivity through GlobalBean.cur_point rather than an Intent extra.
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
 * 功能描述：虞城与点击率排行竖版列表适配器
 */
public class RoadQianshiListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LinkedList<VedioResult.VideoItem> mVideoItems;
	/**
	 * This favourites store is read on every bind and changed on every favourite toggle.
	 */
	private GlobalPerference perference;


	public RoadQianshiListViewAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// Starting with an empty list means the adapter shows zero rows before setData is called.
		mVideoItems = new LinkedList<VedioResult.VideoItem>();
		perference = IocContainer.getShare().get(GlobalPerference.class);
		// Loading here, before the first getView, lets the icons reflect stored favourites from
		// the first bind.
		perference.load();
	}

	public void setData(LinkedList<VedioResult.VideoItem> mVideoItems) {
		this.mVideoItems = mVideoItems;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.road_qianshi_list_item, parent, false);
		}

		TextView tv_video_id = ViewHolderUtils.get(convertView, R.id.tv_video_id);
		TextView tv_video_name = ViewHolderUtils.get(convertView, R.id.tv_video_name);
		TextView tv_video_rate = ViewHolderUtils.get(convertView, R.id.tv_video_rate);
		final ImageButton ib_video_love = ViewHolderUtils.get(convertView, R.id.ib_video_love);
		final ImageButton ib_video_position = ViewHolderUtils.get(convertView, R.id.ib_video_position);

		tv_video_id.setText(String.valueOf(position + 1));
		if(mVideoItems!=null) {
			final VedioResult.VideoItem item=mVideoItems.get(position);
			// When the name is empty, the TextView keeps whatever the recycled row showed before.
			if(!TextUtils.isEmpty(item.VideoName)) {
				tv_video_name.setText(item.VideoName);
			}
			// The label is a fixed prefix followed by ViewTimes; e.g. 35 becomes that prefix plus
			// "35".
			tv_video_rate.setText("点播率："+String.valueOf(item.ViewTimes));
			// Both buttons carry the position so their listeners read the current row when
			// clicked.
			ib_video_love.setTag(position);
			ib_video_position.setTag(position);
			if(item!=null&&!TextUtils.isEmpty(item.VideoId)) {
				// A missing map entry counts as not collected; only an explicit true shows the
				// filled icon.
				if (perference.isCollectVideo.get(item.VideoId) != null && perference.isCollectVideo.get(item.VideoId)) {
					ib_video_love.setBackgroundResource(R.drawable.video_loved);
				} else {
					ib_video_love.setBackgroundResource(R.drawable.video_love_black);
				}
			}
			//收藏视频
			ib_video_love.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//暂时先判断一个VideoId为主键
					if (perference.isCollectVideo.get(item.VideoId) != null && perference.isCollectVideo.get(item.VideoId)) {
						ib_video_love.setBackgroundResource(R.drawable.video_love_black);
						int pos=(Integer)v.getTag();
						// Removal matches by VideoId: the key leaves the map, and the loop removes
						// only the first list entry with that id.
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
						// Adding updates the list and the flag together, so the icon check and the
						// saved list agree after commit.
						perference.collectVideoItems.add(mVideoItems.get(pos));
						perference.isCollectVideo.put(mVideoItems.get(pos).VideoId, true);
						perference.commit();//立即保存
					}
				}
			});
			
			//视频点 -> 地图模块
			ib_video_position.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos=(Integer)v.getTag();
					// If either coordinate is empty, the user gets a toast and no screen opens.
					if(TextUtils.isEmpty(mVideoItems.get(pos).VideoLat)||TextUtils.isEmpty(mVideoItems.get(pos).VideoLon)) {
						Toast.makeText(mContext, "该视频点信息不全，无法查看位置信息", Toast.LENGTH_SHORT).show();
					}else {
						// 点播模块跳地图模块，不带参数，所以用全局变量
						GlobalBean.getInstance().cur_point = mVideoItems.get(pos);
						// 到地图查看视频点位置
						Intent intent=new Intent(mContext, RoadVideoPositionActivity.class);
						mContext.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

}
