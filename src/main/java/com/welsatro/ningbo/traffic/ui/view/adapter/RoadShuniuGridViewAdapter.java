/*
 * Fills a grid with hub cells from ShuNiuResult. Each cell shows an icon loaded from PicAdd
 * through ImageLoaderUtil, the RoadName and the RoadVideoCount. setData replaces the list by
 * reference and redraws. The constructor starts with an empty list, so nothing shows before the
 * first setData.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.ShuNiuResult;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 功能描述：枢纽gridview适配器
 */
public class RoadShuniuGridViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<ShuNiuResult.ShuNiuItem> mShuNiuItems;

	/**
	 * The list starts empty here, so getCount is zero until setData supplies items.
	 */
	public RoadShuniuGridViewAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mShuNiuItems=new ArrayList<ShuNiuResult.ShuNiuItem>();
	}

	public void setData(ArrayList<ShuNiuResult.ShuNiuItem> mShuNiuItems) {
		this.mShuNiuItems=mShuNiuItems;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return  mShuNiuItems!=null?mShuNiuItems.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mShuNiuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.road_shuniu_gridview_item, parent, false);
		}
		
		ImageView iv_shuniu_icon=ViewHolderUtils.get(convertView, R.id.iv_shuniu_icon);
		TextView tv_shuniu_name=ViewHolderUtils.get(convertView, R.id.tv_shuniu_name);
		TextView tv_shuniu_vedio_num=ViewHolderUtils.get(convertView, R.id.tv_shuniu_vedio_num);

		// The item is read directly from the list; for a null entry every field of the reused cell
		// is left untouched.
		final ShuNiuResult.ShuNiuItem item=mShuNiuItems.get(position);
		if(item!=null) {
			// With an empty RoadName, the name view keeps the text of the recycled cell.
			if(!TextUtils.isEmpty(item.RoadName)) {
				tv_shuniu_name.setText(item.RoadName);
			}
			// String.valueOf makes the count text, e.g. 3 becomes "3", so setText does not take it
			// as a resource id if it is an int.
			tv_shuniu_vedio_num.setText(String.valueOf(item.RoadVideoCount));
			//加载图片
			if(!TextUtils.isEmpty(item.PicAdd)) {
				ImageLoaderUtil.displayImage(item.PicAdd, iv_shuniu_icon, null, null);
			}
		}
		return convertView;
	}

}
