/*
 * Shows a list of parking lots passed in the launching intent and, when an entry is tapped, opens
 * a detail dialog for that lot. The dialog is filled at once from the list entry. A GetPark
 * request carrying device and city parameters then fetches fresh figures, which replace the list
 * entry and the four-digit free-space display; a refresh button repeats the same request. Opening
 * a dialog also asks AdvertisementControl for an advert keyed by the lot name, and
 * onAdvertisementResult shows it in the ad strip of whichever dialog was built last. A collect
 * button toggles the lot in shared GlobalBean maps, and a route button hands the lot to
 * ParkRouteLineActivity.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult.AdvertisementBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean.ParkInfo;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.ParkListAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Implements IAdvertisement so the AdvertisementControl created in onCreate can report back
 * through onAdvertisementResult.
 */
public class ParkListActivity extends BaseActivity implements IAdvertisement {

    /**
     * Area name from the intent extra "areaname", empty when absent; initView shows it as the
     * screen title.
     */
    @InjectExtra(name = "areaname", def = "")
    private String               areaname;
    @InjectExtra(name = "areaid", def = "")
    private String               areaid;

    /**
     * Injected with its click routed by name to onBtnClick, so renaming that method leaves the
     * back button without a handler.
     */
    @InjectView(click = "onBtnClick", id = R.id.ib_back)
    private ImageButton          ib_back         = null;
    @InjectView(id = R.id.title_text)
    private TextView             title_text      = null;
    @InjectView(id = R.id.lv_line_park)
    private ListView             lv_line_park;

    private ParkListAdapter      adapter;
    /**
     * Backs both the adapter and the dialogs. An item click indexes into it by adapter position,
     * and GetPark responses replace entries in place.
     */
    private ArrayList<ParkInfo>  mParkInfos;

    /**
     * Built in onCreate with this activity as both context and result listener.
     */
    private AdvertisementControl mAdvertisementControl;

    /**
     * Point at the ad strip and image of the most recently opened dialog. Each item click
     * reassigns them before the advert is requested, so onAdvertisementResult draws into that
     * dialog.
     */
    RelativeLayout               rl_ad;
    ImageView                    iv_ad;
    /**
     * Name of the lot whose dialog was opened last; it is sent with the advert id when the advert
     * is clicked.
     */
    private String               parkName        = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.park_list_activity);
        // Injection must run after setContentView so the @InjectView ids resolve in the inflated
        // layout. It must also run before initView, which reads title_text, lv_line_park and
        // areaname.
        InjectUtil.inject(this);
        mAdvertisementControl = new AdvertisementControl(this, this);
        initView();
    }

    private void initView() {
        title_text.setText(areaname);
        adapter = new ParkListAdapter(this);

        // The list arrives as a serializable extra under "parklist". The adapter gets this same
        // list, so later in-place edits show once setData is called again.
        mParkInfos = (ArrayList<ParkInfo>) getIntent().getSerializableExtra("parklist");
        adapter.setData(mParkInfos);
        lv_line_park.setAdapter(adapter);
        lv_line_park.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parents, View v, final int position, long arg3) {
                // A new dialog and view are built on every tap, so each closure below captures the
                // views, position and ParkInfo of this tap only.
                final Dialog dialog = new Dialog(ParkListActivity.this, R.style.MyDialog);

                LayoutInflater inflater = LayoutInflater.from(ParkListActivity.this);
                View view = inflater.inflate(R.layout.park_detail_dialog, null);
                final TextView tv_park_detail_name = (TextView) view.findViewById(R.id.tv_park_detail_name);
                final TextView tv_park_detail_add = (TextView) view.findViewById(R.id.tv_park_detail_add);
                final TextView tv_park_total_num = (TextView) view.findViewById(R.id.tv_park_total_num);
                final TextView tv_num_1 = (TextView) view.findViewById(R.id.tv_num_1);
                final TextView tv_num_2 = (TextView) view.findViewById(R.id.tv_num_2);
                final TextView tv_num_3 = (TextView) view.findViewById(R.id.tv_num_3);
                final TextView tv_num_4 = (TextView) view.findViewById(R.id.tv_num_4);
                final ImageButton ib_line_park_refresh = (ImageButton) view.findViewById(R.id.ib_line_park_refresh);
                final ImageButton ib_park_route = (ImageButton) view.findViewById(R.id.ib_park_route);
                // Stored in fields rather than locals because onAdvertisementResult, called back
                // later, needs them; they must be set before doAdvertisement below.
                rl_ad = (RelativeLayout) view.findViewById(R.id.rl_ad);
                iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
                ImageButton ib_close = (ImageButton) view.findViewById(R.id.ib_close);
                // The close button only hides the ad strip; the dialog itself stays open.
                ib_close.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        rl_ad.setVisibility(View.GONE);
                    }
                });
                final ParkInfo parkInfo = mParkInfos.get(position);

                // parkName is recorded before the advert request so that a click on the resulting
                // advert reports this lot's name.
                parkName = parkInfo.ParkName;
                mAdvertisementControl.doAdvertisement("4", "1", parkInfo.ParkName);

                // Request parameters are a fixed PhoneType of 0, the stored IMSI, the global city
                // id and this lot's id. The refresh button builds the same map.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("PhoneType", 0);
                params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(ParkListActivity.this));
                params.put("CityId", GlobalBean.getInstance().citiId);
                params.put("ParkId", parkInfo.ParkId);

                // The callback casts its result to ParkInfo. A null result shows a fixed
                // busy-service toast, and a non-zero ReturnCode shows the server's ReturnMessage.
                // Only code 0 updates the list and the digits.
                HttpNetWork netWork = new HttpNetWork(ParkListActivity.this, new PerformCallBack() {

                    @Override
                    public void performDone(Object object, int type) {
                        ParkInfo info = (ParkInfo) object;
                        if (info != null) {
                            if (info.ReturnCode == 0) {
                                // Removing and then inserting at the same position swaps the fresh
                                // ParkInfo into the list without shifting other entries. The
                                // dialog's captured parkInfo still refers to the old object.
                                mParkInfos.remove(position);
                                mParkInfos.add(position, info);
                                adapter.setData(mParkInfos);

                                if (!TextUtils.isEmpty(info.ParkAvailLoad)) {
                                    String str = info.ParkAvailLoad;
                                    // This is the same four-digit spread as the initial fill: "57"
                                    // makes the views read 0,0,5,7, and "123" makes them read
                                    // 0,1,2,3.
                                    if (str.length() == 1) {
                                        tv_num_4.setText(str);
                                        tv_num_3.setText("0");
                                        tv_num_2.setText("0");
                                        tv_num_1.setText("0");
                                    } else if (str.length() == 2) {
                                        tv_num_2.setText("0");
                                        tv_num_1.setText("0");
                                        tv_num_3.setText(str.substring(0, 1));
                                        tv_num_4.setText(str.substring(1));
                                    } else if (str.length() == 3) {
                                        tv_num_1.setText("0");
                                        tv_num_2.setText(str.substring(0, 1));
                                        tv_num_3.setText(str.substring(1, 2));
                                        tv_num_4.setText(str.substring(2));

                                    } else if (str.length() == 4) {
                                        tv_num_1.setText(str.substring(0, 1));
                                        tv_num_2.setText(str.substring(1, 2));
                                        tv_num_3.setText(str.substring(2, 3));
                                        tv_num_4.setText(str.substring(3));

                                    } else if (str.length() == 2) {
                                        tv_num_2.setText("0");
                                        tv_num_1.setText("0");
                                        tv_num_3.setText(str.substring(0, 1));
                                        tv_num_4.setText(str.substring(1));
                                    } else if (str.length() == 3) {
                                        tv_num_1.setText("0");
                                        tv_num_2.setText(str.substring(0, 1));
                                        tv_num_3.setText(str.substring(1, 2));
                                        tv_num_4.setText(str.substring(2));

                                    } else if (str.length() == 4) {
                                        tv_num_1.setText(str.substring(0, 1));
                                        tv_num_2.setText(str.substring(1, 2));
                                        tv_num_3.setText(str.substring(2, 3));
                                        tv_num_4.setText(str.substring(3));
                                    }
                                }
                            } else {
                                Toast.makeText(ParkListActivity.this, info.ReturnMessage, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ParkListActivity.this, "服务目前繁忙，请稍后再试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // An empty ParkInfo is handed to setObject before the request. The outer-instance
                // syntax is required because ParkInfo is a non-static inner class of
                // ParkResultBean.
                netWork.setObject(new ParkResultBean().new ParkInfo());
                netWork.doRequest("http://www.parking.example:8070/service3/services/TrafficService/GetPark", params, true);

                final ImageButton ib_park_collect = (ImageButton) view.findViewById(R.id.ib_park_collect);
                ib_park_collect.setTag(position);

                // The collect button appears only when IfHaveLoad is exactly "1"; any other value,
                // or an empty or null one, hides it.
                if (parkInfo != null && !TextUtils.isEmpty(parkInfo.IfHaveLoad) && parkInfo.IfHaveLoad.equals("1")) {
                    ib_park_collect.setVisibility(View.VISIBLE);
                    // isCollectBusStop maps ParkId to Boolean. The null check treats a missing key
                    // as not collected, since unboxing a null Boolean would throw.
                    if (GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId) != null
                            && GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)) {
                        ib_park_collect.setImageResource(R.drawable.video_loved);
                    } else {
                        ib_park_collect.setImageResource(R.drawable.collect);
                    }
                    ib_park_collect.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The state is read again on each click rather than cached, so a
                            // change made from another dialog for the same ParkId is respected.
                            if (GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId) != null
                                    && GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)) {
                                ib_park_collect.setImageResource(R.drawable.collect);
                                // Both stores change together: the id flag and the ParkInfo in
                                // busStopBean are removed together on uncollect and added together
                                // on collect.
                                GlobalBean.getInstance().isCollectBusStop.remove(parkInfo.ParkId);
                                GlobalBean.getInstance().busStopBean.remove(parkInfo);
                            } else {
                                ib_park_collect.setImageResource(R.drawable.video_loved);
                                GlobalBean.getInstance().busStopBean.add(parkInfo);
                                GlobalBean.getInstance().isCollectBusStop.put(parkInfo.ParkId, true);

                            }
                        }
                    });
                } else {
                    ib_park_collect.setVisibility(View.GONE);
                }

                // An empty field leaves the layout's default text in place rather than blanking
                // it.
                if (!TextUtils.isEmpty(parkInfo.ParkName)) {
                    tv_park_detail_name.setText(parkInfo.ParkName);
                }
                if (!TextUtils.isEmpty(parkInfo.ParkAdd)) {
                    tv_park_detail_add.setText(parkInfo.ParkAdd);
                }
                // The total is shown as a fixed label followed by ParkAccountLoad exactly as
                // received.
                if (!TextUtils.isEmpty(parkInfo.ParkAccountLoad)) {
                    tv_park_total_num.setText("总数:" + parkInfo.ParkAccountLoad);
                }
                // Spread the available count over four digit views, padding with zeros
                if (!TextUtils.isEmpty(parkInfo.ParkAvailLoad)) {
                    // For example, "8" gives 0,0,0,8 and "1024" gives 1,0,2,4. A length outside 1
                    // to 4 matches no branch and leaves the digit views unchanged.
                    String str = parkInfo.ParkAvailLoad;
                    if (str.length() == 1) {
                        tv_num_4.setText(str);
                        tv_num_3.setText("0");
                        tv_num_2.setText("0");
                        tv_num_1.setText("0");
                    } else if (str.length() == 2) {
                        tv_num_2.setText("0");
                        tv_num_1.setText("0");
                        tv_num_3.setText(str.substring(0, 1));
                        tv_num_4.setText(str.substring(1));
                    } else if (str.length() == 3) {
                        tv_num_1.setText("0");
                        tv_num_2.setText(str.substring(0, 1));
                        tv_num_3.setText(str.substring(1, 2));
                        tv_num_4.setText(str.substring(2));

                    } else if (str.length() == 4) {
                        tv_num_1.setText(str.substring(0, 1));
                        tv_num_2.setText(str.substring(1, 2));
                        tv_num_3.setText(str.substring(2, 3));
                        tv_num_4.setText(str.substring(3));
                    }
                }

                // Refresh repeats the GetPark request for the same ParkId and applies the response
                // exactly as the first request does, including replacing the entry at this tap's
                // position.
                ib_line_park_refresh.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("PhoneType", 0);
                        params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(ParkListActivity.this));
                        params.put("CityId", GlobalBean.getInstance().citiId);
                        params.put("ParkId", parkInfo.ParkId);

                        HttpNetWork netWork = new HttpNetWork(ParkListActivity.this, new PerformCallBack() {

                            @Override
                            public void performDone(Object object, int type) {
                                ParkInfo info = (ParkInfo) object;
                                if (info != null) {
                                    if (info.ReturnCode == 0) {
                                        mParkInfos.remove(position);
                                        mParkInfos.add(position, info);
                                        adapter.setData(mParkInfos);

                                        if (!TextUtils.isEmpty(info.ParkAvailLoad)) {
                                            String str = info.ParkAvailLoad;
                                            if (str.length() == 1) {
                                                tv_num_4.setText(str);
                                                tv_num_3.setText("0");
                                                tv_num_2.setText("0");
                                                tv_num_1.setText("0");
                                            } else if (str.length() == 2) {
                                                tv_num_2.setText("0");
                                                tv_num_1.setText("0");
                                                tv_num_3.setText(str.substring(0, 1));
                                                tv_num_4.setText(str.substring(1));
                                            } else if (str.length() == 3) {
                                                tv_num_1.setText("0");
                                                tv_num_2.setText(str.substring(0, 1));
                                                tv_num_3.setText(str.substring(1, 2));
                                                tv_num_4.setText(str.substring(2));

                                            } else if (str.length() == 4) {
                                                tv_num_1.setText(str.substring(0, 1));
                                                tv_num_2.setText(str.substring(1, 2));
                                                tv_num_3.setText(str.substring(2, 3));
                                                tv_num_4.setText(str.substring(3));
                                            }
                                        }
                                    } else {
                                        Toast.makeText(ParkListActivity.this, info.ReturnMessage, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(ParkListActivity.this, "服务目前繁忙，请稍后再试!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        netWork.setObject(new ParkResultBean().new ParkInfo());
                        netWork.doRequest("http://www.parking.example:8070/service3/services/TrafficService/GetPark", params, true);
                    }
                });
                // Passes the name, address, Lat and the whole ParkInfo from the tap, not any
                // refreshed copy, to ParkRouteLineActivity, then dismisses the dialog.
                ib_park_route.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ParkListActivity.this, ParkRouteLineActivity.class);
                        intent.putExtra("parkname", parkInfo.ParkName);
                        intent.putExtra("parkAdd", parkInfo.ParkAdd);
                        intent.putExtra("parklat", parkInfo.Lat);
                        intent.putExtra("parkinfo", parkInfo);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                // Touching outside the dialog cancels it. The dialog is shown only after every
                // listener is wired.
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

    }

    /**
     * Target of the injected click on ib_back; any other id falls through and does nothing.
     */
    public void onBtnClick(View v) {
        switch (v.getId()) {
        case R.id.ib_back:
            finish();
            break;
        }
    }

    @Override
    public void onAdvertisementResult(AdvertisementResult result) {
        // Only ReturnCode 0 is handled; any other code shows no advert and no message.
        switch (result.ReturnCode) {
        case 0:
            final ArrayList<AdvertisementBean> advertisementBeans = result.items;
            // Only the first advert is used; a null or empty list leaves the strip as the layout
            // set it.
            if (advertisementBeans != null && advertisementBeans.size() > 0) {
                ImageLoaderUtil.displayImage(advertisementBeans.get(0).PicAdd, iv_ad, null, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String paramString, View paramView) {
                    }

                    @Override
                    public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
                    }

                    @Override
                    public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
                        // The strip is made visible only once the image has loaded, so a failed or
                        // cancelled load never reveals it here.
                        rl_ad.setVisibility(View.VISIBLE);
                        iv_ad.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(ParkListActivity.this);
                                // A click reports the advert id along with the lot name, then
                                // opens PicContent as a URI through a VIEW intent.
                                postModuleActionUtils.postADClicAction(advertisementBeans.get(0).AdId, parkName);
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(advertisementBeans.get(0).PicContent);
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });
            }
            break;
        }
    }

}
