package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ServiceType.ServiceTypeInfo;
import com.welsatro.ningbo.traffic.ui.entity.ServiceType.ServiceTypeInfo.ChildServiceType;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Shows the child service types of one parent type. addData picks that parent by matching its
 * ServiceTypeId to the global bean's typeIdOne, and each row shows the child's name and an icon
 * loaded through ImageLoaderUtil. If no parent matches, the previously chosen child list stays in
 * place.
 */
public class XunZhaoAdapter extends BaseAdapter {
	private ArrayList<ChildServiceType> mChildServiceType;
	private Context context;
	private ArrayList<ServiceTypeInfo> mServiceTypeInfo;

	public XunZhaoAdapter(Context context) {
		super();
		this.context = context;
	}

	public void addData(ArrayList<ServiceTypeInfo> mServiceTypeInfo) {
		this.mServiceTypeInfo = mServiceTypeInfo;
		// The loop stops at the first parent whose id matches, and logs each parent it checks at
		// verbose level.
		for (int i = 0; i < mServiceTypeInfo.size(); i++) {
			ServiceTypeInfo info = mServiceTypeInfo.get(i);
			Log.v("XunZhaoAdapter", info.toString());
			// ServiceTypeId must not be null here, or equals throws.
			if (info.ServiceTypeId.equals(GlobalBean.getInstance().typeIdOne)) {
				this.mChildServiceType = info.secondItems;
				break;
			}
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return mChildServiceType != null ? mChildServiceType.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position < getCount() ? mChildServiceType.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_yuyue_xunzhao,
					null);
		}
		TextView tv_item_xunzhao = ViewHolderUtils.get(convertView,
				R.id.tv_item_xunzhao);
		ImageView iv_item_xunzhao = ViewHolderUtils.get(convertView,
				R.id.iv_item_xunzhao);
		// A null child leaves the row's existing text and image unchanged.
		ChildServiceType serviceType = mChildServiceType.get(position);
		if (serviceType != null) {
			tv_item_xunzhao.setText(serviceType.ChildServiceTypeName);
			// Icons are cached both in memory and on disc, and no load listener is passed.
			DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc().build();
			ImageLoaderUtil.displayImage(serviceType.ChildIconPicAdd,
					iv_item_xunzhao, displayImageOptions, null);

		}

		return convertView;
	}

}
