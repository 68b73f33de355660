/*
 * Shows one row per punishment record, with the fine and points, the time, and a detail button.
 * Row views are cached in a Holder stored in each convertView's tag. Pressing the button stores
 * the record in the host activity's cur_select_punishinfo and sends message 70013 to that
 * activity's handler, so the host's handler picks up the selection. Data comes from setCountyList,
 * which does not refresh the list, and exit clears the list and drops the context.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.IllegalQueryPunishInfoBean;
import com.welsatro.ningbo.traffic.ui.view.IllegalMainActivity;
import com.welsatro.ningbo.traffic.ui.view.IllegalMain_VLActivity;

import java.util.LinkedList;

public class IllegalInfoListAdapter extends BaseAdapter {

    /**
     * Caches the three row views so that a recycled row skips the findViewById lookups.
     */
    class Holder{
        TextView illegalrecorder_item_money_tv;
        TextView illegalrecorder_item_time_tv;
        Button illegalrecorder_item_detail_btn;
    }

    private LayoutInflater mInflater;
    private Context activity;


    /**
     * Stays null until setCountyList is called, and becomes null again after exit.
     */
    LinkedList<IllegalQueryPunishInfoBean> punishList;

    public IllegalInfoListAdapter(Context activity) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        if (punishList == null)
            return 0;
        return punishList.size();
    }

    public Object getItem(int position) {
        return punishList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the row XML root are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.illegalrecorder_item_layout, null);

            holder = new Holder();
            holder.illegalrecorder_item_money_tv = (TextView) convertView.findViewById(R.id.illegalrecorder_item_money_tv);
            holder.illegalrecorder_item_time_tv = (TextView) convertView.findViewById(R.id.illegalrecorder_item_time_tv);
            holder.illegalrecorder_item_detail_btn = (Button) convertView.findViewById(R.id.illegalrecorder_item_detail_btn);

            convertView.setTag(holder);
        } else {
            // A recycled row always carries the Holder set when it was first inflated.
            holder = (Holder) convertView.getTag();
        }

        IllegalQueryPunishInfoBean info = punishList.get(position);
        // A null entry leaves the views untouched, so a recycled row keeps the text it showed
        // last.
        if (info != null ) {
            double money = 0;
            if(info.PunishMoney != null && info.PunishMoney.length() > 0){
                try {
                    // The stored value is divided by 100, so "12500" shows as 125.0; empty text or
                    // text that does not parse leaves 0.
                    money = Double.parseDouble(info.PunishMoney) / 100;
                } catch (Exception e) {
                }
            }
            holder.illegalrecorder_item_money_tv.setText("罚金："+(money)+"  扣分："+info.PunishScore+"分");

            holder.illegalrecorder_item_time_tv.setText("时间："+info.IllegalTime);
            // The record itself rides on the button, so the listener reads the record of the
            // button's current bind rather than a captured position.
            holder.illegalrecorder_item_detail_btn.setTag(info);
            holder.illegalrecorder_item_detail_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exact class is compared, so a subclass of either activity matches
                    // neither branch and the press does nothing.
                    if(activity.getClass().equals(IllegalMainActivity.class)){
                        ((IllegalMainActivity)activity).cur_select_punishinfo = (IllegalQueryPunishInfoBean)(v.getTag());
                        Handler handler = ((IllegalMainActivity)activity).handler;
                        handler.sendEmptyMessage(70013);
                    }else if(activity.getClass().equals(IllegalMain_VLActivity.class)){
                        ((IllegalMain_VLActivity)activity).cur_select_punishinfo = (IllegalQueryPunishInfoBean)(v.getTag());
                        Handler handler = ((IllegalMain_VLActivity)activity).handler;
                        handler.sendEmptyMessage(70013);
                    }
                }
            });
        }
        return convertView;
    }

    public void exit() {
        // The list is cleared before notifying, so the list view sees zero rows before the
        // inflater and the context are dropped.
        punishList = null;
        notifyDataSetChanged();
        mInflater = null;
        activity = null;
    }

    /**
     * Only the reference is stored, with no notifyDataSetChanged, so the caller must refresh the
     * list.
     */
    public void setCountyList(LinkedList<IllegalQueryPunishInfoBean> punishList) {
        this.punishList = punishList;
    }
}
