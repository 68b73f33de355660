/*
 * Shows bus trips, one row per GetBusInfo passed to addData. getView splits each trip's BusName
 * into start and end places, falling back to the shared start and end places held by
 * GlobalBeanNoSer when the name does not split into two parts, then fills time, stop, shape, price
 * and the ticket label.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GetBusInfoResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

public class BusInfoAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<GetBusInfoResult.GetBusInfo> mGetBusInfo;
	
	public BusInfoAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/** 
	* @Title: addData 
	* @Description:添加数据，刷新ui
	*/
	public void addData(ArrayList<GetBusInfoResult.GetBusInfo> mGetBusInfo) {

		this.mGetBusInfo =  mGetBusInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mGetBusInfo != null && mGetBusInfo.size() > 0 ? mGetBusInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return position < getCount() ? mGetBusInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.businfo_listview_item, parent, false);
		}
		TextView tv_businfo_checi= ViewHolderUtils.get(convertView, R.id.tv_businfo_checi);
		TextView tv_businfo_line_start= ViewHolderUtils.get(convertView, R.id.tv_businfo_line_start);
		TextView tv_businfo_line_end= ViewHolderUtils.get(convertView, R.id.tv_businfo_line_end);
		TextView tv_businfo_time_content= ViewHolderUtils.get(convertView, R.id.tv_businfo_time_content);
		TextView tv_businfo_type_content= ViewHolderUtils.get(convertView, R.id.tv_businfo_type_content);
		TextView tv_businfo_shape_content= ViewHolderUtils.get(convertView, R.id.tv_businfo_shape_content);
		TextView tv_businfo_price= ViewHolderUtils.get(convertView, R.id.tv_businfo_price);
		TextView tv_businfo_yupiao= ViewHolderUtils.get(convertView, R.id.tv_businfo_yupiao);
		
		
		
		GetBusInfoResult.GetBusInfo mBusInfo = mGetBusInfo.get(position);
		
		// The trip id is shown with a "车次" suffix.
		tv_businfo_checi.setText(mBusInfo.BusId + "车次");
		//-，- --  ——
		String[] line;
		// Separators are tried from longest to shortest: splitting "A--B" on a single dash would
		// give "A", "" and "B" and leave the end place empty, so "--" and then a pair of U+2014
		// dashes are tested before "-".
		if(mBusInfo.BusName.contains("--")){
			line = mBusInfo.BusName.toString().trim().split("--");
		}
		else if(mBusInfo.BusName.contains("\u2014\u2014"))
		{
			line = mBusInfo.BusName.toString().trim().split("\u2014\u2014");
		}else{
			line = mBusInfo.BusName.toString().trim().split("-");
		}
		
		// Only the first two parts are shown, so "A-B-C" displays A to B; a name with no separator
		// yields one part and takes the global start and end places instead.
		if(line!=null && line.length >= 2)
		{
			tv_businfo_line_start.setText(line[0]);
			tv_businfo_line_end.setText(line[1]);
		}else{
			tv_businfo_line_start.setText(GlobalBeanNoSer.getInstance().BusInfoStartPlace);
			tv_businfo_line_end.setText(GlobalBeanNoSer.getInstance().BusInfoEndPlace);
		}
		
		tv_businfo_time_content.setText(mBusInfo.BusTime);
		tv_businfo_type_content.setText(mBusInfo.BusStopStation);
		tv_businfo_shape_content.setText(mBusInfo.BusShape);
		// The price is shown as given with a "元" suffix.
		tv_businfo_price.setText(mBusInfo.BusPrice + "元");
		
		// The ticket count arrives as a string: exactly "0" shows the no-ticket text in grey, and
		// any other value follows the remaining-ticket label in green.
		if(mBusInfo.BusInfo.equals("0")){
			tv_businfo_yupiao.setText("无票");
			tv_businfo_yupiao.setTextColor(mContext.getResources().getColor(R.color.grey));	
		}else{
			tv_businfo_yupiao.setText("余票" + mBusInfo.BusInfo);
			tv_businfo_yupiao.setTextColor(mContext.getResources().getColor(R.color.green_word));
		}
		
		

		return convertView;
	}

}
