/*
 * Shows plain strings, one per row, in the item_point layout. A ViewHolder is kept in each row
 * view's tag, so the TextView is looked up only when the row is first inflated and is reused when
 * the view is recycled.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;

import java.util.ArrayList;

public class PointsListAdapter extends BaseAdapter{
	private ArrayList<String> points;
	private  Context context;
	
	public PointsListAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * This replaces rather than appends: the given list becomes the backing list and the view
	 * redraws.
	 */
	public void addData(ArrayList<String> mPoiInfos) {
		this.points = mPoiInfos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return points!=null?points.size():0;
	}

	@Override
	public String getItem(int position) {
		// Out-of-range positions and a missing list return null instead of throwing; e.g. position
		// 3 in a 3-item list gives null.
		if(position<0||position>=getCount()||points==null) return null;
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.item_point, null);
			// The holder is created together with a new row and travels with that view through its
			// tag.
			holder=new ViewHolder();
			holder.tv_pointName=(TextView) convertView.findViewById(R.id.tv_pointName);
			convertView.setTag(holder);
		}else{
			// A recycled view already carries its holder, so no findViewById lookup is needed.
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.tv_pointName.setText(points.get(position));
		
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_pointName;
		TextView tv_pointAddr;
	}

}
