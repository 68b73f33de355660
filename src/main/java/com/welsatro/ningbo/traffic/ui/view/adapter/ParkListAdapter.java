/*
 * Binds a list of ParkInfo entries to rows showing each park's name, free spaces and "/total". The
 * list comes from setData by reference; a null list gives zero rows.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

public class ParkListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ParkResultBean.ParkInfo> mParkInfos;

    public ParkListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<ParkResultBean.ParkInfo> parkInfos) {
        mParkInfos = parkInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mParkInfos != null ? mParkInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mParkInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is recycled; the text views are fetched through
        // ViewHolderUtils.get on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.park_list_item, parent, false);
        }

        TextView tv_park_name = ViewHolderUtils.get(convertView, R.id.tv_park_name);
        TextView tv_park_avail_num = ViewHolderUtils.get(convertView, R.id.tv_park_avail_num);
        TextView tv_park_total_num = ViewHolderUtils.get(convertView,R.id.tv_park_total_num);

        // Empty fields are skipped, so a recycled row keeps the previous park's text there.
        // Example: free "12" and total "80" show as "12" and "/80".
        if (!TextUtils.isEmpty(mParkInfos.get(position).ParkName)) {
            tv_park_name.setText(mParkInfos.get(position).ParkName);
        }

        if (!TextUtils.isEmpty(mParkInfos.get(position).ParkAvailLoad)) {
            tv_park_avail_num.setText(mParkInfos.get(position).ParkAvailLoad);
        }

        if (!TextUtils.isEmpty(mParkInfos.get(position).ParkAccountLoad)) {
            tv_park_total_num.setText("/"+mParkInfos.get(position).ParkAccountLoad);
        }
        return convertView;
    }
}
