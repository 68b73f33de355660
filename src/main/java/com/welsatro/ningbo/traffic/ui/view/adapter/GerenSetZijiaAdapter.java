/*
 * Shows a checklist of strings in the set_yuyue_item layout, each row with its text and a green or
 * gray tick. setData stores the list together with a parallel boolean array and notifies the view.
 * The public isSelect array holds the per-row flags that getView reads on each refresh.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

public class GerenSetZijiaAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<String> mZijiaList;

	public boolean[] isSelect;
	
	public GerenSetZijiaAdapter(Context context) {

		mContext = context;
		
		mZijiaList = new ArrayList<String>();
	}
	
	/**
	 * getView indexes the array by row position, so it needs at least one flag per string.
	 */
	public void setData(ArrayList<String> data ,boolean [] isSelect){
		mZijiaList = data;
		
		this.isSelect = isSelect;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return mZijiaList!=null?mZijiaList.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		return mZijiaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null ){
			
				// Inflating against parent without attaching gives the row the parent's layout
				// params.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.set_yuyue_item, parent, false);
			
		}
		
		ImageView iv_gou = ViewHolderUtils.get(convertView, R.id.iv_gou);
		
		TextView tv_name = ViewHolderUtils.get(convertView, R.id.tv_name);
		
		tv_name.setText(mZijiaList.get(position));
		
		// For flags {true, false}, the first row is green and the second is gray.
		if(isSelect[position]){
			
			iv_gou.setBackgroundResource(R.drawable.green_gou);
		}else{
			
			iv_gou.setBackgroundResource(R.drawable.gray_gou);
		}
		
		return convertView;
	}

}
