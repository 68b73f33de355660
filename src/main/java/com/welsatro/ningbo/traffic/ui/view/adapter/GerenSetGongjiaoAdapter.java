/*
 * Shows a checklist of strings in the set_yuyue_item layout, each row with its text and a green or
 * gray tick. setData installs the list with a parallel boolean array and notifies the view. The
 * public isSelect array holds the flags that getView reads on each refresh.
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

public class GerenSetGongjiaoAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<String> mYuyueList;

	public boolean[] isSelect;
	
	public GerenSetGongjiaoAdapter(Context context) {

		mContext = context;
		
		mYuyueList = new ArrayList<String>();
	}
	
	/**
	 * The array is indexed by row position in getView, so it needs at least one flag per string.
	 */
	public void setData(ArrayList<String> data ,boolean [] isSelect){
		mYuyueList = data;
		
		this.isSelect = isSelect;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return mYuyueList!=null?mYuyueList.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		return mYuyueList.get(position);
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
		
		tv_name.setText(mYuyueList.get(position));
		
		// For flags {false, true}, only the second row gets the green tick; all other rows show
		// gray.
		if(isSelect[position]){
			
			iv_gou.setBackgroundResource(R.drawable.green_gou);
		}else{
			
			iv_gou.setBackgroundResource(R.drawable.gray_gou);
		}
		
		return convertView;
	}

}
