/*
 * Feeds a list view with bus lines near a stop, one row per distinct line name, showing the line
 * name, first station and direction with every run of digits removed. addData deduplicates the
 * given list in place and refreshes, and getView reads each row through getItem and the
 * view-holder lookup helper. Tapping a row's line-name area reads the position stored as a tag on
 * the name view and passes that line's name to GongJiaoCircumSearchResultActivity.lineNameClick,
 * but only when the adapter's context is exactly that activity class.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoCircumSearchResultActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//周边查询结果适配器
public class CircumSearchResultAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds the same list object the caller passed to addData, not a copy, so the caller's list is
	 * the one being shown and mutated.
	 */
	public ArrayList<ArroundBusStationAllLineInfo> mArroundBusStationAllLineInfo;

	public CircumSearchResultAdapter(Context context) {
		this.mContext = context;
	}

	public void addData(ArrayList<ArroundBusStationAllLineInfo> objs) {
		this.mArroundBusStationAllLineInfo = objs;
		//按线路名去重
		Map<String,ArroundBusStationAllLineInfo> map = new HashMap<String, ArroundBusStationAllLineInfo>();
		if(mArroundBusStationAllLineInfo != null && mArroundBusStationAllLineInfo.size() > 0 ){
			for(ArroundBusStationAllLineInfo arroundBusStationAllLineInfo : mArroundBusStationAllLineInfo){
				map.put(arroundBusStationAllLineInfo.LineName, arroundBusStationAllLineInfo);
			}
			// Clearing and refilling the passed list itself means the caller sees the deduplicated
			// contents too.
			mArroundBusStationAllLineInfo.clear();
			mArroundBusStationAllLineInfo.addAll(map.values());
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mArroundBusStationAllLineInfo != null ? mArroundBusStationAllLineInfo
				.size() : 0;
	}

	@Override
	public ArroundBusStationAllLineInfo getItem(int position) {
		// A position at or past the count gives null; negative positions are not checked.
		return position < getCount() ? mArroundBusStationAllLineInfo.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewLayout = convertView;
		if (viewLayout == null) {
			viewLayout = LayoutInflater.from(mContext).inflate(
					R.layout.zhangshanggongjiao_circumsearch_result_item, parent,
					false);
		}

		TextView tv_circum_busname = ViewHolderUtils.get(viewLayout,
				R.id.tv_circum_busname);
		TextView tv_circum_busdirection = ViewHolderUtils.get(viewLayout,
				R.id.tv_circum_busdirection);
		TextView tv_circum_busdirection_end = ViewHolderUtils.get(viewLayout,
				R.id.tv_circum_busdirection_end);

		LinearLayout ll_shuniu_linename = ViewHolderUtils.get(viewLayout,
				R.id.ll_shuniu_linename);

		tv_circum_busname.setText(getItem(position).LineName);
		// Rows are recycled, so the tag is rewritten on every bind to keep the click handler
		// pointing at the current position.
		tv_circum_busname.setTag(position);
		if (getItem(position).FirstStation != null && !"".equals(getItem(position).FirstStation)) {
			// Strips each digit run anywhere in the text, so "Stop 12A" becomes "Stop A".
			tv_circum_busdirection.setText(getItem(position).FirstStation.replaceAll("\\d+",""));
		} else {
			tv_circum_busdirection.setText("暂无");
		}
		
		if (getItem(position).Direction != null && !"".equals(getItem(position).Direction)) {
			tv_circum_busdirection_end.setText(getItem(position).Direction.replaceAll("\\d+",""));
		} else {
			tv_circum_busdirection_end.setText("暂无");
		}
		
		ll_shuniu_linename.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView tv_circum_busname = ViewHolderUtils.get(v,
						R.id.tv_circum_busname);
				int position = Integer.valueOf(tv_circum_busname.getTag().toString());
				// The class name must match exactly, so a subclass of the activity, or any other
				// context, gets no callback.
				if(mContext != null && mContext.getClass().getName().equals(GongJiaoCircumSearchResultActivity.class.getName())){
					((GongJiaoCircumSearchResultActivity)mContext).lineNameClick(getItem(position).LineName);
				}
			}
		});
		return viewLayout;
	}

}
