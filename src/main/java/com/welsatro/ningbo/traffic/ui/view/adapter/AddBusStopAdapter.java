/*
 * Feeds a list view with saved bus stops, each row showing a line name, direction, arrival text, a
 * clock icon, seven colored labels and a refresh button. addData swaps in the whole list and asks
 * the view to redraw, and getView then reads each field of the row's StationInfo. Clicks are not
 * handled here: the three listeners hand the row position, read back from view tags, to the
 * hosting GongJiaoActivity, and do nothing under any other context.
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
import com.welsatro.ningbo.traffic.ui.entity.Station;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoActivity;

import java.util.ArrayList;

public class AddBusStopAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Replaced wholesale by addData; getCount reports 0 while it is null, so getView is not asked
	 * for a row before a list has been set.
	 */
	public ArrayList<Station.StationInfo> station;
	
	public AddBusStopAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list appear when
	 * the view next redraws.
	 */
	public void addData(ArrayList<Station.StationInfo> station) {
		this.station = station;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return station != null ? station.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or beyond the count give null instead of throwing.
		return position < getCount() ? station.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row only when no recycled one is offered; a recycled row still carries
		// the previous row's texts, colors, image and tags, which is why every one of them is set
		// again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zhangshanggongjiao_dianzizhanpai_lv_item, parent, false);
		}
         // ll_click and iv_click are final because the click listeners below read them at click
         // time.
         final LinearLayout ll_click = ViewHolderUtils.get(convertView, R.id.ll_click);
         LinearLayout layout = ViewHolderUtils.get(convertView, R.id.ll_businfo);
		 final TextView tv_addbusstop_busname = ViewHolderUtils.get(convertView, R.id.tv_addbusstop_busname);
		 TextView tv_addbusstop_busdir = ViewHolderUtils.get(convertView, R.id.tv_addbusstop_busdir);
		 TextView tv_addbusstop_busNum = ViewHolderUtils.get(convertView, R.id.tv_addbusstop_busNum);
		 final ImageView iv_click = ViewHolderUtils.get(convertView, R.id.iv_click);
		 final TextView tv_click_time = ViewHolderUtils.get(convertView, R.id.tv_click_time);
		 
		 final TextView tv_addbusstop_seven= ViewHolderUtils.get(convertView, R.id.tv_addbusstop_seven);
		 final TextView tv_addbusstop_one= ViewHolderUtils.get(convertView, R.id.tv_addbusstop_one);
		 final TextView tv_addbusstop_two= ViewHolderUtils.get(convertView, R.id.tv_addbusstop_two);
		 final TextView tv_addbusstop_three= ViewHolderUtils.get(convertView, R.id.tv_addbusstop_three);
		 final TextView tv_addbusstop_four= ViewHolderUtils.get(convertView, R.id.tv_addbusstop_four);
		 final TextView tv_addbusstop_five= ViewHolderUtils.get(convertView, R.id.tv_addbusstop_five);
		 final TextView tv_addbusstop_six= ViewHolderUtils.get(convertView, R.id.tv_addbusstop_six);
		 
		 TextView btn_busrefresh= ViewHolderUtils.get(convertView, R.id.btn_busrefresh);
		 
         tv_click_time.setText(station.get(position).StationTime);
         
         // clickState needs at least seven entries: index 0 colors the _seven label and indexes 1
         // to 6 the _one to _six labels, green when set and black otherwise.
         if(station.get(position).clickState[0]){
        	 tv_addbusstop_seven.setTextColor(mContext.getResources().getColor(R.color.green_word));
         }else{
        	 tv_addbusstop_seven.setTextColor(mContext.getResources().getColor(R.color.black));
         }
         if(station.get(position).clickState[1]){
        	 tv_addbusstop_one.setTextColor(mContext.getResources().getColor(R.color.green_word));
         }else{
        	 tv_addbusstop_one.setTextColor(mContext.getResources().getColor(R.color.black));
         }
         if(station.get(position).clickState[2]){
        	 tv_addbusstop_two.setTextColor(mContext.getResources().getColor(R.color.green_word));
         }else{
        	 tv_addbusstop_two.setTextColor(mContext.getResources().getColor(R.color.black));
         }
         if(station.get(position).clickState[3]){
        	 tv_addbusstop_three.setTextColor(mContext.getResources().getColor(R.color.green_word));
         }else{
        	 tv_addbusstop_three.setTextColor(mContext.getResources().getColor(R.color.black));
         }
         if(station.get(position).clickState[4]){
        	 tv_addbusstop_four.setTextColor(mContext.getResources().getColor(R.color.green_word));
         }else{
        	 tv_addbusstop_four.setTextColor(mContext.getResources().getColor(R.color.black));
         }
         if(station.get(position).clickState[5]){
        	 tv_addbusstop_five.setTextColor(mContext.getResources().getColor(R.color.green_word));
         }else{
        	 tv_addbusstop_five.setTextColor(mContext.getResources().getColor(R.color.black));
         }
         if(station.get(position).clickState[6]){
        	 tv_addbusstop_six.setTextColor(mContext.getResources().getColor(R.color.green_word));
         }else{
        	 tv_addbusstop_six.setTextColor(mContext.getResources().getColor(R.color.black));
         }
         
         tv_addbusstop_busname.setText(station.get(position).LineName);
         // Digits are stripped from the direction and station names, so a name like "Stop12"
         // displays as "Stop".
         tv_addbusstop_busdir.setText("往" + station.get(position).BusDirection.replaceAll("\\d+","") + "方向");
         // busLocation picks the arrival text: 0 means the bus is about to arrive, -1 means no
         // further arrival data, and any other value n shows n + 1 stops, so 2 displays as 3 stops
         // remaining.
         if(station.get(position).busLocation == 0)
         {
        	 tv_addbusstop_busNum.setText(station.get(position).StationName.replaceAll("\\d+","") + "即将到站");
         }else if(station.get(position).busLocation == -1)
         {
        	 tv_addbusstop_busNum.setText("暂无后续到站信息");
         }else
         {
        	 tv_addbusstop_busNum.setText(station.get(position).StationName.replaceAll("\\d+","") + "还有" + (station.get(position).busLocation + 1) + "站"); 
         }
        
         if(station.get(position).isClock){
        	 iv_click.setImageResource(R.drawable.clockgreen);
         }else{
        	 iv_click.setImageResource(R.drawable.clockgray);
         }
         
         // The listeners read the row position from this tag when clicked, not from the getView
         // argument.
         iv_click.setTag(position);
		 iv_click.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {

				 int position = Integer.valueOf(v.getTag().toString());

				 // Compares exact class names, so a subclass of GongJiaoActivity or any other host
				 // gets no callback.
				 if (mContext != null && mContext.getClass().getName().equals(GongJiaoActivity.class.getName())) {
					 ((GongJiaoActivity)mContext).clickListener(position,station.get(position).LineName,v);
				 } 
			 }
		 });
		 
		 ll_click.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {

				 // The row click has no tag of its own and borrows the position stored on
				 // iv_click, so that tag must be set before this listener can run.
				 int position = Integer.valueOf(iv_click.getTag().toString());

				 if (mContext != null && mContext.getClass().getName().equals(GongJiaoActivity.class.getName())) {
					 ((GongJiaoActivity)mContext).llclickListener(position);
				 } 
			 }
		 });
		 
		 // The refresh button carries its own copy of the position for its listener.
		 btn_busrefresh.setTag(position);
		 btn_busrefresh.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {

				 int position = Integer.valueOf(v.getTag().toString());
				 if (mContext != null && mContext.getClass().getName().equals(GongJiaoActivity.class.getName())) {
					((GongJiaoActivity)mContext).refreshListener(position);
				 } 
				 
			 }
		 });
		return convertView;
	}
}
