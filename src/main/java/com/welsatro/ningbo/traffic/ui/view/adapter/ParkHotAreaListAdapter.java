/*
 * Shows park "hot areas" as rows, each with an area name above a grid of parks filled by a new
 * ParkGridAdapter. Tapping a grid cell either opens ParkListActivity for the whole area or builds
 * a park detail dialog. The dialog shows the cached park data at once, asks AdvertisementControl
 * for an ad, and requests fresh park data from the GetPark service. Each successful response
 * replaces the tapped park inside mAreaInfos and rebinds the list, so the caller's list is changed
 * in place. Ad results come back through onAdvertisementResult and are drawn into whichever dialog
 * set rl_ad and iv_ad last.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ParkHotArea;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.ParkListActivity;
import com.welsatro.ningbo.traffic.ui.view.ParkRouteLineActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ParkHotAreaListAdapter extends BaseAdapter implements IAdvertisement{

    private Context mContext;
    private LinkedList<ParkHotArea.AreaInfo> mAreaInfos;
    /**
     * rl_ad and iv_ad are reassigned to the ad container and image of each newly built dialog, so
     * they stay null until a park cell is first tapped.
     */
    RelativeLayout rl_ad;
    ImageView iv_ad;
    /**
     * Name of the park whose dialog was opened last; sent with ad click reports in
     * onAdvertisementResult.
     */
    private String parkName = "";
    private AdvertisementControl mAdvertisementControl;

    /**
     * The adapter passes itself to AdvertisementControl as the listener, so ad results for every
     * dialog it opens arrive in onAdvertisementResult.
     */
    public ParkHotAreaListAdapter(Context context) {
        this.mContext = context;
        mAdvertisementControl = new AdvertisementControl(this,context);
    }

    /**
     * The list is kept by reference, and server responses later replace entries in this same list.
     */
    public void setData(LinkedList<ParkHotArea.AreaInfo> areaInfos) {
        this.mAreaInfos = areaInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are not reached before setData.
        return mAreaInfos != null ? mAreaInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAreaInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder stored in its tag, so the views are looked up only once
        // per inflated row.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.park_hotarea_list_item, parent, false);
            holder = new ViewHolder();
            holder.tv_area_name = (TextView) convertView.findViewById(R.id.tv_area_name);
            holder.gv_park = (GridView) convertView.findViewById(R.id.gv_park);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Grid height follows the park count: 1 or 2 parks use the single-row item height, more
        // than 2 use the full grid height, and a null or empty list collapses the grid to height
        // 0. The cast needs gv_park's parent in the row layout to be a LinearLayout.
        if(mAreaInfos.get(position).parkItems !=null && mAreaInfos.get(position).parkItems.size() <= 2 && mAreaInfos.get(position).parkItems.size() > 0){
            LinearLayout.LayoutParams linearParams0 = (LinearLayout.LayoutParams)holder.gv_park.getLayoutParams();
            linearParams0.height = (int)mContext.getResources().getDimension(R.dimen.park_hoterea_grid_item_height);
            holder.gv_park.setLayoutParams(linearParams0);
        }else if(mAreaInfos.get(position).parkItems !=null && mAreaInfos.get(position).parkItems.size() > 2){
            LinearLayout.LayoutParams linearParams0 = (LinearLayout.LayoutParams)holder.gv_park.getLayoutParams();
            linearParams0.height = (int)mContext.getResources().getDimension(R.dimen.park_hoterea_grid_height);
            holder.gv_park.setLayoutParams(linearParams0);
        }else {
            LinearLayout.LayoutParams linearParams0 = (LinearLayout.LayoutParams)holder.gv_park.getLayoutParams();
            linearParams0.height = 0;
            holder.gv_park.setLayoutParams(linearParams0);
        }

        // The row position goes in the grid's tag, not into a captured variable, because a
        // recycled row is bound to a new position; the click listener reads it back as index.
        holder.gv_park.setTag(position);

        // An empty area name leaves the text the view already had.
        if (!TextUtils.isEmpty(mAreaInfos.get(position).AreaName)) {
            holder.tv_area_name.setText(mAreaInfos.get(position).AreaName);
        }

        // A fresh grid adapter is made on every bind, including the rebinds from
        // notifyDataSetChanged, so the grid shows the current parkItems of its area.
        ParkGridAdapter adapter = new ParkGridAdapter(mContext);
        adapter.setData(mAreaInfos.get(position).parkItems);
        holder.gv_park.setAdapter(adapter);

        // The listener is replaced on each bind, so it always refers to the holder and tag of this
        // row.
        holder.gv_park.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int clickPosition, long id) {
               final int index = (int) holder.gv_park.getTag();
                Log.d("dev","-----index-----"+index+";"+clickPosition);
                final ParkHotArea.AreaInfo areaInfo = mAreaInfos.get(index);

                // the fourth grid cell opens the full park list of the area
                if(clickPosition == 3){
                    // The list screen gets the area's name, id and full park list as extras.
                    Intent intent = new Intent(mContext,ParkListActivity.class);
                    intent.putExtra("areaname",areaInfo.AreaName);
                    intent.putExtra("areaid",areaInfo.AreaId);
                    intent.putExtra("parklist",areaInfo.parkItems);
                    mContext.startActivity(intent);
                }else {
                    // A new dialog and view tree are built on each tap; the views found below are
                    // captured by the listeners of this dialog only.
                    final Dialog dialog = new Dialog(mContext,R.style.MyDialog);
                    View dialogView = LayoutInflater.from(mContext).inflate(R.layout.park_detail_dialog,null);

                    TextView tv_park_detail_name = (TextView) dialogView.findViewById(R.id.tv_park_detail_name);
                    TextView tv_park_detail_add = (TextView) dialogView.findViewById(R.id.tv_park_detail_add);
                    TextView tv_park_total_num = (TextView) dialogView.findViewById(R.id.tv_park_total_num);

                    final TextView tv_num_1 = (TextView) dialogView.findViewById(R.id.tv_num_1);
                    final TextView tv_num_2 = (TextView) dialogView.findViewById(R.id.tv_num_2);
                    final TextView tv_num_3 = (TextView) dialogView.findViewById(R.id.tv_num_3);
                    final TextView tv_num_4 = (TextView) dialogView.findViewById(R.id.tv_num_4);
                    ImageButton ib_line_park_refresh = (ImageButton) dialogView.findViewById(R.id.ib_line_park_refresh);
                    ImageButton ib_park_route = (ImageButton) dialogView.findViewById(R.id.ib_park_route);

                    // These shared fields now point at this dialog, so an ad result arriving later
                    // is drawn here.
                    rl_ad = (RelativeLayout) dialogView.findViewById(R.id.rl_ad);
                    iv_ad = (ImageView) dialogView.findViewById(R.id.iv_ad);
                    ImageButton ib_close = (ImageButton) dialogView.findViewById(R.id.ib_close);
                    // The close button hides only the ad container; the dialog stays open.
                    ib_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rl_ad.setVisibility(View.GONE);
                        }
                    });

                    // The cached entry for the tapped cell supplies the first values shown, while
                    // the request below fetches fresh ones.
                    final ParkResultBean.ParkInfo parkInfo = areaInfo.parkItems.get(clickPosition);

                    // The ad request is keyed by the park name; parkName is stored so that a later
                    // ad click can report which park it came from.
                    mAdvertisementControl.doAdvertisement("4","1",parkInfo.ParkName);
                    parkName = parkInfo.ParkName;

                    // Request parameters: a fixed PhoneType of 0, the device IMSI from shared
                    // preferences, the city id from GlobalBean, and the park id.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("PhoneType", 0);
                    map.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
                    map.put("CityId", GlobalBean.getInstance().citiId);
                    map.put("ParkId",parkInfo.ParkId);

                    // A null result shows a fixed busy message. A nonzero ReturnCode shows the
                    // server's ReturnMessage. Only ReturnCode 0 updates the list and the dialog.
                    HttpNetWork net = new HttpNetWork(mContext, new PerformCallBack() {
                        @Override
                        public void performDone(Object object, int type) {
                            ParkResultBean.ParkInfo parkInfo0 = (ParkResultBean.ParkInfo)object;
                            if(parkInfo0 !=null){
                                if(parkInfo0.ReturnCode == 0){

                                    // Removing and then adding at clickPosition replaces the entry
                                    // in place and keeps the list size and order. For example, a
                                    // tap on cell 1 of area 0 replaces parkItems[1] of area 0.
                                    // notifyDataSetChanged then rebuilds the grids with the new
                                    // data.
                                    mAreaInfos.get(index).parkItems.remove(clickPosition);
                                    mAreaInfos.get(index).parkItems.add(clickPosition,parkInfo0);
                                    notifyDataSetChanged();

                                    // Only the four free-space boxes are refreshed from the
                                    // response; name, address and total keep the cached values.
                                    if (!TextUtils.isEmpty(parkInfo0.ParkAvailLoad)) {
                                        String num = parkInfo0.ParkAvailLoad;

                                        if(num.length() == 1){
                                            tv_num_4.setText(num);
                                            tv_num_3.setText("0");
                                            tv_num_2.setText("0");
                                            tv_num_1.setText("0");
                                        }else if(num.length() == 2){
                                            tv_num_2.setText("0");
                                            tv_num_1.setText("0");
                                            tv_num_3.setText(num.substring(0,1));
                                            tv_num_4.setText(num.substring(1));
                                        }else if(num.length() == 3){
                                            tv_num_1.setText("0");
                                            tv_num_2.setText(num.substring(0,1));
                                            tv_num_3.setText(num.substring(1,2));
                                            tv_num_4.setText(num.substring(2));
                                        }else if(num.length() == 4){
                                            tv_num_1.setText(num.substring(0,1));
                                            tv_num_2.setText(num.substring(1,2));
                                            tv_num_3.setText(num.substring(2,3));
                                            tv_num_4.setText(num.substring(3));
                                        }
                                    }
                                }else {
                                    Toast.makeText(mContext,parkInfo0.ReturnMessage,Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(mContext,"服务目前繁忙，请稍后再试!",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // An empty ParkInfo is handed to HttpNetWork before the request, matching the
                    // type the callback casts its result to.
                    net.setObject(new ParkResultBean().new ParkInfo());
                    net.doRequest("http://traffic-service.example:8070/service3/services/TrafficService/GetPark", map, true);


                    final ImageButton ib_park_collect = (ImageButton) dialogView.findViewById(R.id.ib_park_collect);
                    ib_park_collect.setTag(clickPosition);
                    // The collect button appears only when IfHaveLoad is exactly "1"; in every
                    // other case, including null or empty, it is hidden.
                    if (parkInfo != null && !TextUtils.isEmpty(parkInfo.IfHaveLoad) && parkInfo.IfHaveLoad.equals("1")) {
                        ib_park_collect.setVisibility(View.VISIBLE);
                        // Collected state is kept in the global isCollectBusStop map keyed by
                        // ParkId, and a missing key counts as not collected.
                        if(GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId) != null && GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)){
                            ib_park_collect.setImageResource(R.drawable.video_loved);
                        }else {
                            ib_park_collect.setImageResource(R.drawable.collect);
                        }
                        ib_park_collect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap toggles the state: a collected park is removed from
                                // both isCollectBusStop and busStopBean, otherwise it is added to
                                // both, so the two global collections change together. The icon is
                                // switched to match.
                                if(GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId) != null &&GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)){
                                    ib_park_collect.setImageResource(R.drawable.collect);
                                    int pos = (int) v.getTag();
                                    GlobalBean.getInstance().isCollectBusStop.remove(parkInfo.ParkId);
                                    GlobalBean.getInstance().busStopBean.remove(parkInfo);
                                }else {
                                    int pos = (int) v.getTag();
                                    ib_park_collect.setImageResource(R.drawable.video_loved);
                                    GlobalBean.getInstance().busStopBean.add(parkInfo);
                                    GlobalBean.getInstance().isCollectBusStop.put(parkInfo.ParkId, true);
                                }
                            }
                        });
                    } else {
                        ib_park_collect.setVisibility(View.GONE);
                    }

                    // Empty name or address fields leave the text from the dialog layout.
                    if (!TextUtils.isEmpty(parkInfo.ParkName)) {
                        tv_park_detail_name.setText(parkInfo.ParkName);
                    }

                    if(!TextUtils.isEmpty(parkInfo.ParkAdd)){
                        tv_park_detail_add.setText(parkInfo.ParkAdd);
                    }

                    // The total is shown with a fixed label prefix.
                    if (!TextUtils.isEmpty(parkInfo.ParkAccountLoad)) {
                        tv_park_total_num.setText("总数:"+parkInfo.ParkAccountLoad);
                    }

                    // spread the free-space count over four digit boxes, padded with leading zeros
                    if (!TextUtils.isEmpty(parkInfo.ParkAvailLoad)) {
                        String num = parkInfo.ParkAvailLoad;

                        // Example: "57" has length 2, so boxes 1 and 2 get "0", box 3 gets "5" and
                        // box 4 gets "7", which reads 0057. A value longer than 4 characters
                        // matches no branch and leaves the boxes unchanged.
                        if(num.length() == 1){
                            tv_num_4.setText(num);
                            tv_num_3.setText("0");
                            tv_num_2.setText("0");
                            tv_num_1.setText("0");
                        }else if(num.length() == 2){
                            tv_num_2.setText("0");
                            tv_num_1.setText("0");
                            tv_num_3.setText(num.substring(0,1));
                            tv_num_4.setText(num.substring(1));
                        }else if(num.length() == 3){
                            tv_num_1.setText("0");
                            tv_num_2.setText(num.substring(0,1));
                            tv_num_3.setText(num.substring(1,2));
                            tv_num_4.setText(num.substring(2));
                        }else if(num.length() == 4){
                            tv_num_1.setText(num.substring(0,1));
                            tv_num_2.setText(num.substring(1,2));
                            tv_num_3.setText(num.substring(2,3));
                            tv_num_4.setText(num.substring(3));
                        }
                    }

                    // The cached entry is captured at tap time, so refresh and route keep using it
                    // even after a response has replaced the list entry.
                    final ParkResultBean.ParkInfo finalParkInfo = parkInfo;
                    ib_line_park_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Refresh sends the same GetPark request again; index and
                            // clickPosition still come from the original tap.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("PhoneType", 0);
                            map.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
                            map.put("CityId", GlobalBean.getInstance().citiId);
                            map.put("ParkId", finalParkInfo.ParkId);

                            HttpNetWork net = new HttpNetWork(mContext, new PerformCallBack() {
                                @Override
                                public void performDone(Object object, int type) {
                                    ParkResultBean.ParkInfo parkInfo0 = (ParkResultBean.ParkInfo) object;
                                    if (parkInfo0 != null) {
                                        if (parkInfo0.ReturnCode == 0) {

                                            // Same in-place replacement as the first response, so
                                            // repeated refreshes keep overwriting the same slot.
                                            mAreaInfos.get(index).parkItems.remove(clickPosition);
                                            mAreaInfos.get(index).parkItems.add(clickPosition, parkInfo0);
                                            notifyDataSetChanged();

                                            if (!TextUtils.isEmpty(parkInfo0.ParkAvailLoad)) {
                                                String num = parkInfo0.ParkAvailLoad;

                                                if(num.length() == 1){
                                                    tv_num_4.setText(num);
                                                    tv_num_3.setText("0");
                                                    tv_num_2.setText("0");
                                                    tv_num_1.setText("0");
                                                }else if(num.length() == 2){
                                                    tv_num_2.setText("0");
                                                    tv_num_1.setText("0");
                                                    tv_num_3.setText(num.substring(0,1));
                                                    tv_num_4.setText(num.substring(1));
                                                }else if(num.length() == 3){
                                                    tv_num_1.setText("0");
                                                    tv_num_2.setText(num.substring(0,1));
                                                    tv_num_3.setText(num.substring(1,2));
                                                    tv_num_4.setText(num.substring(2));
                                                }else if(num.length() == 4){
                                                    tv_num_1.setText(num.substring(0,1));
                                                    tv_num_2.setText(num.substring(1,2));
                                                    tv_num_3.setText(num.substring(2,3));
                                                    tv_num_4.setText(num.substring(3));
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mContext, parkInfo0.ReturnMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(mContext, "服务目前繁忙，请稍后再试!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            net.setObject(new ParkResultBean().new ParkInfo());
                            net.doRequest("http://traffic-service.example:8070/service3/services/TrafficService/GetPark", map, true);

                        }
                    });

                    ib_park_route.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the route screen starts, and that
                            // screen gets the cached park as "parkinfo".
                            Intent intent = new Intent(mContext, ParkRouteLineActivity.class);
                            dialog.dismiss();
                            intent.putExtra("parkinfo",finalParkInfo);
                            mContext.startActivity(intent);
                        }
                    });
                    // Touching outside the dialog closes it.
                    dialog.setContentView(dialogView);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's views in the row's tag so they are not looked up again on each bind.
     */
    public class ViewHolder{
        public TextView tv_area_name;
        public GridView gv_park;
    }

    @Override
    public void onAdvertisementResult(AdvertisementResult result) {
        // Only ReturnCode 0 is handled; any other code leaves the ad container as it was.
        switch (result.ReturnCode){
            case 0:
                final ArrayList<AdvertisementResult.AdvertisementBean> advertisementBeans = result.items;
                if(advertisementBeans !=null && advertisementBeans.size()>0){
                    // Only the first ad is shown, loaded into whichever iv_ad is current when the
                    // result arrives.
                    ImageLoaderUtil.displayImage(advertisementBeans.get(0).PicAdd,iv_ad,null,new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                            // The container is shown only after the image has loaded; a failed or
                            // cancelled load leaves it unchanged.
                            rl_ad.setVisibility(View.VISIBLE);
                            iv_ad.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A click first reports the ad id together with the last
                                    // opened park name, then opens the ad's PicContent as a URI
                                    // with a VIEW intent.
                                    PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(mContext);
                                    postModuleActionUtils.postADClicAction(advertisementBeans.get(0).AdId, parkName);

                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(advertisementBeans.get(0).PicContent);
                                    intent.setData(content_url);
                                    mContext.startActivity(intent);
                                }
                            });

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                }
                break;
        }
    }
}
