/*
 * Draws one bus line's stations as a vertical list with connector lines, an add button marking
 * stations already saved in GongJiaoPerference, and markers for live bus positions. Two inputs are
 * set apart: addDataStationName sets the stations, which decide the row count, and addData sets
 * bus positions, each naming the NoID of the station that bus heads to next. getView stores its
 * row's marker views in fields before calling isBottom and isTop, which change those same views,
 * so the helpers only work inside getView. Clicking the add button works out how many stops the
 * nearest approaching bus is from that station and passes it to GongJiaoBusStopActivity.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GongJiaoPerference;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineAllStationResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLocationResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoBusStopActivity;

import java.util.ArrayList;

import net.duohuo.dhroid.ioc.IocContainer;

/**
 * 公交站点列表界面的adapter
 */
public class BusStopAdapter extends BaseAdapter {

	private Context mContext;
	public ArrayList<SearchBusLineAllStationResult.SearchBusLineAllStationInfo> items;
	private ArrayList<SearchBusLocationResult.SearchBusLocationInfo> mSearchBusLocationInfo;
	/**
	 * These three are reassigned by each getView to the current row's views and then changed by
	 * isBottom and isTop; between calls they point at whichever row was drawn last.
	 */
	ImageView iv_bus_stop;
	LinearLayout ll_bus_go;
	LinearLayout ll_bus_go2;
	private GongJiaoPerference mGlobalPerference;
	/**
	 * Holds the stop count from the most recent add-button click, or -1 when no bus was found; the
	 * click passes it on.
	 */
	public int busLocation = 0; 

	public BusStopAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// 初始化
		this.mGlobalPerference = IocContainer.getShare().get(GongJiaoPerference.class);
		this.mGlobalPerference.load();
	}

	/**
	 * Replacing the station list changes the row count and redraws every row.
	 */
	public void addDataStationName(ArrayList<SearchBusLineAllStationResult.SearchBusLineAllStationInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * @Title: addData
	 * @Description:设置公交实时位置数据，刷新ui
	 */
	public void addData(ArrayList<SearchBusLocationResult.SearchBusLocationInfo> SearchBusLocationInfos) {

		// Bus positions leave the row count unchanged; they only change which markers getView
		// shows.
		this.mSearchBusLocationInfo = SearchBusLocationInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public SearchBusLineAllStationResult.SearchBusLineAllStationInfo getItem(final int position) {
		return position < getCount() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zhangshanggongjiao_lv_busstop_item, parent, false);
		}

		// 奇偶行使用不同的背景色
		if (position % 2 == 0) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bus));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}

		SearchBusLineAllStationResult.SearchBusLineAllStationInfo busname = items.get(position);

		TextView tv_name = ViewHolderUtils.get(convertView,
				R.id.tv_busname);
		if (busname.StationName != null) {
			// Digits are stripped before display, as in the other stop lists; a null name leaves
			// whatever text a recycled row had.
			tv_name.setText(busname.StationName.replaceAll("\\d+", ""));
		}
		iv_bus_stop= ViewHolderUtils.get(convertView, R.id.iv_bus_stop);
		ll_bus_go= ViewHolderUtils.get(convertView, R.id.ll_bus_go);
		ll_bus_go2= ViewHolderUtils.get(convertView, R.id.ll_bus_go2);
		ImageView iv_line_top= ViewHolderUtils.get(convertView, R.id.iv_line_top);
		ImageView iv_line_middle_above= ViewHolderUtils.get(convertView, R.id.iv_line_middle_above);
		ImageView iv_line_middle_bottom= ViewHolderUtils.get(convertView, R.id.iv_line_middle_bottom);
		iv_line_middle_above.setTag(position);
		ImageView iv_bus_add= ViewHolderUtils.get(convertView, R.id.iv_bus_add);
		 //标记已添加的公交站，按StationID和NoID匹配
		if(mGlobalPerference.station != null && mGlobalPerference.station.size() >0){
			// Each saved station is compared by StationID and by NoID, both as strings; the first
			// match shows the added icon and stops the loop, and each miss before it sets the
			// plain add icon.
			for(int i = 0;i<mGlobalPerference.station.size();i++){
				if(items.get(position).StationID.equals(mGlobalPerference.station.get(i).StationID) && 
						String.valueOf(items.get(position).NoID).equals(String.valueOf(mGlobalPerference.station.get(i).busNoid))){
					iv_bus_add.setImageResource(R.drawable.added);
					break;
				}else{
					iv_bus_add.setImageResource(R.drawable.add);
				}
			}
		}
		
		// Only the exact string "1" selects the alternative top line image; null or any other
		// value uses the default.
		if(busname.RailWay !=null && busname.RailWay.equals("1")){
			//RailWay为1时使用地铁线条图
			iv_line_top.setImageResource(R.drawable.ditiebg1);
		}else{
			iv_line_top.setImageResource(R.drawable.line);
		}
		
		// The first row has nothing above it, so its upper connector and ll_bus_go are hidden; the
		// last row loses its lower connector and ll_bus_go2.
		if((int)iv_line_middle_above.getTag() == 0){
			iv_line_middle_above.setVisibility(View.GONE);
			ll_bus_go.setVisibility(View.GONE);
		}else if((int)iv_line_middle_above.getTag() == getCount()-1){
			iv_line_middle_bottom.setVisibility(View.GONE);
			ll_bus_go2.setVisibility(View.GONE);
		}else{
			iv_line_middle_above.setVisibility(View.VISIBLE);
			iv_line_middle_bottom.setVisibility(View.VISIBLE);
		}
		
		iv_bus_add.setTag(position);
		iv_bus_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int position = Integer.valueOf(v.getTag().toString());
				if (mContext != null && mContext.getClass().getName().equals(GongJiaoBusStopActivity.class.getName())){
				
					// m counts stations walked since the last station that a bus is heading to,
					// and is reset to 0 there. It stops at the clicked station, so busLocation
					// becomes that station's distance in stops from the nearest approaching bus,
					// or -1 when no bus is heading to it or to a station before it.
					int m = 0;
					boolean met = false;
					// For stations with NoID 1 to 5, one bus with NextStationNo 2 and a click on
					// NoID 4: m is reset to 0 at NoID 2, grows to 2 by NoID 4, and busLocation
					// becomes 2; with several buses the reset nearest before the clicked station
					// wins.
					for(int j=0;j<items.size();j++, m++)
					{//匹配得到正在前往这个站点的公交的位置
				 		SearchBusLineAllStationResult.SearchBusLineAllStationInfo info = items.get(j);
						if(mSearchBusLocationInfo == null) //公交位置信息为空
						{
							// Without any location data the answer is -1 whatever station was
							// clicked.
							busLocation = -1;
							break;
						}
						for (int i = 0; i < mSearchBusLocationInfo.size(); i++) 
					    {    	
							SearchBusLocationResult.SearchBusLocationInfo mInfo = mSearchBusLocationInfo.get(i);
							
							if(mInfo.NextStationNo == info.NoID)
							{
								m = 0;
								met = true;
							}
							
							
						}
						// The clicked station is found by NoID, so with repeated NoIDs the walk
						// stops at the first one.
						if(info.NoID == items.get(position).NoID)
						{
							busLocation = met ? m : -1;  //经过几站
							break;
						}
						
					
					}
							   
					((GongJiaoBusStopActivity)mContext).onBusStopAdapterClick(position,busLocation);
				}
				 
			}
		});

		// Position markers are set from the location data and hidden when there is none.
		if(mSearchBusLocationInfo != null && mSearchBusLocationInfo.size()>0){
			// isBottom runs first and isTop last, and a false result from either hides
			// iv_bus_stop, so the stop marker ends visible only when isTop finds a bus, with
			// isTop's last match deciding it.
			if(!isBottom(busname.NoID)){
				iv_bus_stop.setVisibility(View.GONE);
				ll_bus_go.setVisibility(View.GONE);
			}
			if(!isTop(busname.NoID)){
				iv_bus_stop.setVisibility(View.GONE);
				ll_bus_go2.setVisibility(View.GONE);
			}
		}else{
			iv_bus_stop.setVisibility(View.GONE);
			ll_bus_go.setVisibility(View.GONE);
			ll_bus_go2.setVisibility(View.GONE);
		}
		// isTop may have shown ll_bus_go2 on the last row, so it is hidden again here.
		if((int)iv_line_middle_above.getTag() == getCount()-1){
			ll_bus_go2.setVisibility(View.GONE);
		}
		// Connector visibility is set again after the markers so every row, recycled or not, ends
		// in its own state; a list of one row hides both connectors.
		if((int)iv_line_middle_above.getTag() == 0){
			iv_line_middle_above.setVisibility(View.GONE);
			iv_line_middle_bottom.setVisibility(getCount() == 1 ? View.GONE : View.VISIBLE);
			ll_bus_go.setVisibility(View.GONE);
		}else if((int)iv_line_middle_above.getTag() == getCount()-1){
			iv_line_middle_above.setVisibility(View.VISIBLE);
			iv_line_middle_bottom.setVisibility(View.GONE);
			ll_bus_go2.setVisibility(View.GONE);
		}else{
			iv_line_middle_above.setVisibility(View.VISIBLE);
			iv_line_middle_bottom.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Checks buses whose next station is this one: ArriveNextDistance under 100 shows the stop
	 * marker and hides ll_bus_go, otherwise ll_bus_go is shown instead; with several such buses
	 * the last one decides, and the result says whether any matched.
	 */
	private boolean isBottom(int NoID ){
		boolean flag = false;
		for (int i = 0; i < mSearchBusLocationInfo.size(); i++) {
			SearchBusLocationResult.SearchBusLocationInfo info = mSearchBusLocationInfo.get(i);
			if(info.NextStationNo == NoID){
				if(info.ArriveNextDistance < 100){
					iv_bus_stop.setVisibility(View.VISIBLE);
					ll_bus_go.setVisibility(View.GONE);
				}else
				{
					ll_bus_go.setVisibility(View.VISIBLE);
					iv_bus_stop.setVisibility(View.GONE);
				}
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Works like isBottom for buses whose next station NoID is one higher than this one, using
	 * ll_bus_go2 instead of ll_bus_go; it treats NoIDs along the line as rising by one per
	 * station.
	 */
	private boolean isTop(int NoID){
		boolean flag = false;
		for (int i = 0; i < mSearchBusLocationInfo.size(); i++) {
			SearchBusLocationResult.SearchBusLocationInfo info = mSearchBusLocationInfo.get(i);
			if(info.NextStationNo - 1 == NoID){
				if(info.ArriveNextDistance < 100){
					iv_bus_stop.setVisibility(View.VISIBLE);
					ll_bus_go2.setVisibility(View.GONE);
				}else{
					ll_bus_go2.setVisibility(View.VISIBLE);
					iv_bus_stop.setVisibility(View.GONE);
				}
				flag = true;
			}
		}
		return flag;
		
	}
}
