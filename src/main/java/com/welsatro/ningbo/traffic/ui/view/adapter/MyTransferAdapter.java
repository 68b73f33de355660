/*
 * Backs an expandable list of transit transfer plans. Each group is one plan from the shared
 * GlobalBean list, and the child rows are the legs held in mMapGroupInfo, which addData replaces.
 * Group headers join the plan's leg titles with arrows. Child rows show a leg's icon and text,
 * plus the entrance on the first row and the exit on the last. addNumber sets a stop countdown
 * shown on the rows, and both setters call notifyDataSetChanged to redraw. Map-icon taps pass
 * their position to the host only when it is exactly GongJiaoTransferResultActivity.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.MapGroupResult.MapGroupInfo;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoTransferResultActivity;

import java.util.ArrayList;
import java.util.List;

public class MyTransferAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Stops left before arrival: -1 hides the countdown, 0 shows the arriving text, and other
	 * values show the count.
	 */
	public int NextNumber = -1;
	/**
	 * Title of the first non-walking leg in mMapGroupInfo, recomputed on each child bind and used
	 * as the prefix of the countdown text.
	 */
	public String childLineName = "";
	public String groupLineName = "";
	// 声明一个list存储数据
	public List<ArrayList<MapGroupInfo>> mList;
	/**
	 * Legs shown as child rows. It stays null until addData, so until then every group reports
	 * zero children.
	 */
	public ArrayList<MapGroupInfo> mMapGroupInfo;
	public Intent intent;

	public MyTransferAdapter(Context paramContext) {
		mContext = paramContext;
		// Keeps the list GlobalBean holds now; if GlobalBean later points mList at a new list,
		// this adapter still reads the old one.
		mList = GlobalBean.getInstance().mList;
	}
	
	public void addData(ArrayList<MapGroupInfo> busBeans) {
		mMapGroupInfo = busBeans;
		this.notifyDataSetChanged();

	}
	/**
	 * Pass -1 to hide the countdown on child rows.
	 */
	public void addNumber(int i){
		NextNumber = i;
		this.notifyDataSetChanged();
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.zhangshanggongjiao_bussearchresult_child, null);
		}
		// The leg is picked by child position alone; groupPosition is not read, so every expanded
		// group lists these same legs.
		final MapGroupInfo mInfo = mMapGroupInfo.get(childPosition);
		for (int i = 0; i < mMapGroupInfo.size(); i++) {
			if(!"WAKLING".equals(mMapGroupInfo.get(i).mapType.toString())){
				childLineName = mMapGroupInfo.get(i).mapTitle;
				break;
			}
		}
			
		ImageView iv_id = ViewHolderUtils.get(convertView, R.id.iv_transfer_item_id);
		TextView tv_name = ViewHolderUtils.get(convertView, R.id.tv_transfer_item_name);
		TextView tv_map = ViewHolderUtils.get(convertView, R.id.tv_transfer_item_time);
		TextView tv_qidian_name = ViewHolderUtils.get(convertView, R.id.tv_transfer_item_qidian_name);
		TextView tv_zd_name = ViewHolderUtils.get(convertView, R.id.tv_transfer_item_zd_name);
		TextView tv_qidian_time = ViewHolderUtils.get(convertView, R.id.tv_transfer_item_qidian_time);
		RelativeLayout rl_zd = ViewHolderUtils.get(convertView, R.id.rl_zd);
		RelativeLayout rl_qidian = ViewHolderUtils.get(convertView, R.id.rl_qidian);
		if(NextNumber != -1 && NextNumber != 0){
			tv_qidian_time.setVisibility(View.VISIBLE);
			tv_qidian_time.setText(childLineName+":"+"还有"+NextNumber+"站");
		}else if(NextNumber == 0){
			tv_qidian_time.setVisibility(View.VISIBLE);
			tv_qidian_time.setText(childLineName+"即将到站");
		}else{
			tv_qidian_time.setVisibility(View.GONE);
		}
		// Only the first row shows the start block, filled from its entrance, and only the last
		// row shows the end block, filled from its exit; a one-leg list shows both.
		if(childPosition==0){
			rl_qidian.setVisibility(View.VISIBLE);
			tv_qidian_name.setText(mInfo.mapEntrace.toString());
		}else{
			rl_qidian.setVisibility(View.GONE);
		}
		if(childPosition==mMapGroupInfo.size()-1){
			rl_zd.setVisibility(View.VISIBLE);
			tv_zd_name.setText(mInfo.mapExit.toString());
		}else{
			rl_zd.setVisibility(View.GONE);
		}
		// Walking legs get the walk icon and no timetable link, subway legs no link, and all other
		// types show the "时刻" link.
		if("WAKLING".equals(mInfo.mapType.toString())){
			iv_id.setImageResource(R.drawable.walkbg);
			tv_map.setVisibility(View.GONE);
		}else if("SUBWAY".equals(mInfo.mapType.toString())){
			tv_map.setVisibility(View.GONE);
		}else{
			tv_map.setVisibility(View.VISIBLE);
			tv_map.setText("时刻");
		}
		if("SUBWAY".equals(mInfo.mapType.toString())){
			iv_id.setImageResource(R.drawable.ditiebg);
		}
		if("BUSLINE".equals(mInfo.mapType.toString())){
			iv_id.setImageResource(R.drawable.busbg);
		}
		tv_name.setText(mInfo.mapMessage);
		// The tag carries the row position to the click handler.
		tv_map.setTag(childPosition);
		tv_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int location = (Integer) v.getTag();
				// The class-name test matches GongJiaoTransferResultActivity itself but not a
				// subclass; in any other host the tap does nothing.
				if(mContext!=null&&mContext.getClass().getName().equals(GongJiaoTransferResultActivity.class.getName()))
				{
					((GongJiaoTransferResultActivity) mContext).clickBusStopMap(location);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return (mMapGroupInfo != null) ? mMapGroupInfo.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (mList != null) ? mList.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.zhangshanggongjiao_bussearchresult_group, null);
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mList.get(groupPosition).size(); i++) {
			MapGroupInfo info = mList.get(groupPosition).get(i);
			if(!"WAKLING".equals(info.mapType)){
				sb.append(info.mapTitle + "->");
			}
		}
		TextView tv_id = ViewHolderUtils.get(convertView, R.id.tv_transfer_id);
		TextView tv_name = ViewHolderUtils.get(convertView, R.id.tv_transfer_name);
		ImageView iv_map = ViewHolderUtils.get(convertView, R.id.tv_transfer_map);
		// Plans are numbered from 1 for display.
		tv_id.setText(groupPosition+1+"");
		tv_name.setText(sb.toString().substring(0, sb.toString().length()-2));
		iv_map.setTag(groupPosition);
		iv_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int location = (Integer) v.getTag();
				if(mContext!=null&&mContext.getClass().getName().equals(GongJiaoTransferResultActivity.class.getName()))
				{
					((GongJiaoTransferResultActivity) mContext).clickBusLineMap(location);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
