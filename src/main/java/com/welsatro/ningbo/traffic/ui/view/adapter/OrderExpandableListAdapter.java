/*
 * Shows vehicle service orders in an ExpandableListView, with one group per order and exactly one
 * child under each. getGroupView fills the header with shop name, address, service range, rating
 * and a status text. getChildView fills the expanded part with order code, time, service type,
 * phone and the action buttons. addData replaces the shared order list and asks for a redraw, and
 * both view methods index that list by group position. The buttons and the status text use the
 * hosting YuYueFuWuActivity as click listener, and each button stores the group position as a tag
 * under its own id, so the context must be that activity.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.VehicleOrder;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.YuYueFuWuActivity;

import java.util.ArrayList;

/**
 * 适配器，用于预约列表的适配
 */
public class OrderExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate layouts and cast to YuYueFuWuActivity when listeners are set.
     */
    private Context mContext;
    /**
     * Null until addData runs, and the group count is zero while it is null.
     */
    public ArrayList<VehicleOrder.VehicleOrderInfo> mVehicleOrderInfo;
    /**
     * Overwritten on each getChildView call with the secondItems of the order being bound.
     */
    public ArrayList<VehicleOrder.VehicleOrderInfo.ServiceOrderTypeInfo> mServiceTypeInfo;

    private StringBuffer mType = new StringBuffer();
    public Intent intent;

    public OrderExpandableListAdapter(Context context) {
        this.mContext = context;
    }

    public void addData(ArrayList<VehicleOrder.VehicleOrderInfo> mVehicleOrderInfo) {
        this.mVehicleOrderInfo = mVehicleOrderInfo;
        this.notifyDataSetChanged();
    }


    /**
     * No separate child data is kept, because the child view reads the group's order directly, so
     * this returns a constant 0.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if(convertView==null){
            // With a null parent, the layout_ attributes on the XML root are not applied.
            convertView=LayoutInflater.from(mContext).inflate(R.layout.yuyue_order_child, null);
        }
        TextView tv_order_time = ViewHolderUtils.get(convertView, R.id.tv_order_time);
        TextView tv_order_content = ViewHolderUtils.get(convertView, R.id.tv_order_content);
        TextView tv_order_phone = ViewHolderUtils.get(convertView, R.id.tv_order_phone);
        TextView tv_order_yuyuema = ViewHolderUtils.get(convertView, R.id.tv_order_yuyuema);
        Button btn_chenggong = ViewHolderUtils.get(convertView, R.id.btn_yuyue_order_chenggong);
        // The tag holds the group position, which is the index into mVehicleOrderInfo that the
        // activity needs.
        btn_chenggong.setTag(R.id.btn_yuyue_order_chenggong, groupPosition);

        Button btn_quxiao = ViewHolderUtils.get(convertView, R.id.btn_yuyue_order_quxiao);
        btn_quxiao.setTag(R.id.btn_yuyue_order_quxiao, groupPosition);
        btn_quxiao.setOnClickListener((YuYueFuWuActivity) mContext);

        Button btn_zaici = ViewHolderUtils.get(convertView, R.id.btn_yuyue_order_zaici);
        btn_zaici.setTag(R.id.btn_yuyue_order_zaici, groupPosition);

        VehicleOrder.VehicleOrderInfo info = mVehicleOrderInfo.get(groupPosition);
        // There are three cases. An unrated order (Score "-1") with Statue "4" gets an orange,
        // clickable "我要评价". An unrated order with any other status shows the same text in gray
        // with no listener. A rated order shows a gray "已评价" with no listener.
        if (info.Score.equals("-1")) {
            if (info.Statue.equals("4")) {
                btn_chenggong.setText("我要评价");
                btn_chenggong.setBackgroundResource(R.drawable.orangebtn_selector);
                btn_chenggong.setOnClickListener((YuYueFuWuActivity) mContext);
            } else {
                btn_chenggong.setText("我要评价");
                btn_chenggong.setBackgroundResource(R.drawable.graybtn_selector);
                btn_chenggong.setOnClickListener(null);
            }
        } else {
            btn_chenggong.setOnClickListener(null);
            btn_chenggong.setText("已评价");
            btn_chenggong.setBackgroundResource(R.drawable.graybtn_selector);
        }
        // Statue "0" offers only the cancel button. Any other status hides it and shows the
        // re-order button with the activity as listener.
        if (info.Statue.equals("0")) {
            btn_quxiao.setVisibility(View.VISIBLE);
            btn_zaici.setVisibility(View.GONE);
            btn_zaici.setOnClickListener(null);
        } else {
            btn_zaici.setOnClickListener((YuYueFuWuActivity) mContext);
            btn_quxiao.setVisibility(View.GONE);
            btn_zaici.setVisibility(View.VISIBLE);
        }
        tv_order_yuyuema.setText(info.OrderCode);
        tv_order_time.setText(info.OrderTime);
        mServiceTypeInfo = info.secondItems;
        // A null secondItems skips the content. Otherwise the last item's ServiceTypeName is
        // shown, because each pass sets the text again.
        if(null != mServiceTypeInfo) {
            for (int i = 0; i < mServiceTypeInfo.size(); i++) {
                VehicleOrder.VehicleOrderInfo.ServiceOrderTypeInfo mServiceOrderTypeInfo = mServiceTypeInfo.get(i);
                StringBuffer mType = new StringBuffer();
                mType.append(mServiceOrderTypeInfo.ServiceTypeName + "");
                tv_order_content.setText(mType.toString());
            }
        }
        tv_order_phone.setText(info.UserTel);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every order has exactly one detail child, which the child view fills from the group's
        // order.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A null list gives null; otherwise an out-of-range position throws from ArrayList.get.
        return mVehicleOrderInfo != null?mVehicleOrderInfo.get(groupPosition):null;
    }

    @Override
    public int getGroupCount() {
        return mVehicleOrderInfo != null?mVehicleOrderInfo.size():0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.yuyue_order_group, null);
        }
        RelativeLayout rl_yuyue_order_group=ViewHolderUtils.get(convertView, R.id.rl_yuyue_order_group);
        TextView tv_title = ViewHolderUtils.get(convertView, R.id.tv_yuyue_order_title);
        TextView tv_address = ViewHolderUtils.get(convertView, R.id.tv_yuyue_order_address);
        TextView tv_fanwei = ViewHolderUtils.get(convertView, R.id.tv_yuyue_order_fanwei);
        RatingBar rb_yuyue_order = ViewHolderUtils.get(convertView, R.id.rb_yuyue_order);
        Button btn_yuyue_order_map = ViewHolderUtils.get(convertView, R.id.btn_yuyue_order_map);
        btn_yuyue_order_map.setVisibility(View.GONE);
        TextView tv_order_state = ViewHolderUtils.get(convertView, R.id.tv_order_state);
        
        // The status text is clickable and is handled by the activity, but it carries no position
        // tag.
        tv_order_state.setOnClickListener((YuYueFuWuActivity) mContext);

        // With no data, the whole header layout is hidden.
        if(null != mVehicleOrderInfo){
            VehicleOrder.VehicleOrderInfo info = mVehicleOrderInfo.get(groupPosition);
            tv_title.setText(info.ServiceShopName);
            tv_address.setText(info.ServiceShopAddress);
            // Score "-1" reaches setRating as -1.0, and a non-numeric score throws
            // NumberFormatException.
            rb_yuyue_order.setRating(Float.parseFloat(info.Score));
            tv_fanwei.setText("经营范围:" + info.ChildServiceTypeName.replaceAll(";", " "));
            // Status codes map to fixed texts: "0" 预约中, "3" 订单过期, "1" 已确认, "2" 拒绝订单, "4" 订单完成, and
            // both "5" and "6" 订单已取消. Any other code leaves the text unchanged.
            if (info.Statue.equals("0")) {
                tv_order_state.setText("预约中");
            } else if (info.Statue.equals("3")) {
                tv_order_state.setText("订单过期");
            } else if (info.Statue.equals("1")) {
                tv_order_state.setText("已确认");
            }else if (info.Statue.equals("2")) {
                tv_order_state.setText("拒绝订单");
            }else if (info.Statue.equals("4")) {
                tv_order_state.setText("订单完成");
            }else if (info.Statue.equals("5")) {
                tv_order_state.setText("订单已取消");
            }else if (info.Statue.equals("6")) {
                tv_order_state.setText("订单已取消");
            }
        }else{
        	rl_yuyue_order_group.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, so they stay stable only while the order of the list
        // is unchanged.
        return true;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves selectable, so the list can deliver child click events.
        return true;
    }
}
