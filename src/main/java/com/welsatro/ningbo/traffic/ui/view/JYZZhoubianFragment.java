/*
 * Lists nearby gas stations without a map. A location client starts once the activity is created,
 * and only the first fix sends a station query for that position. The reply arrives in
 * performDone, which fills the list adapter or shows a message.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.JYZResultBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.adapter.JYZListAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class JYZZhoubianFragment extends Fragment implements PerformCallBack {
    @InjectView(id = R.id.lv_jyz)
    private ListView lv_jyz = null;

    private JYZListAdapter adapter;
    private View mFragment;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Stays true until the first fix arrives; periodic fixes after that send no further queries.
     */
    private boolean isFirstLocation = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragment = inflater.inflate(R.layout.jyz_zhoubian_fragment,
                null);
        return mFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InjectUtil.inject(this);
        initParam();
        initView();
    }

    private void initParam() {
        // Fixes are delivered to myListener until onDestroy stops the client.
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Periodic fixes keep arriving, but isFirstLocation limits the query to the first one.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void initView() {
        // 周边加油站适配器
        adapter = new JYZListAdapter(getActivity());
        lv_jyz.setAdapter(adapter);
    }

    @Override
    public void performDone(Object object, int type) {
        // No loading dialog is involved here. A null bean shows a busy message, and a nonzero
        // ReturnCode or an empty item list shows the server's ReturnMessage.
        JYZResultBean jyzResultBean = (JYZResultBean) object;
        if (jyzResultBean != null) {
            if (jyzResultBean.ReturnCode == 0) {
                if (jyzResultBean.items != null && jyzResultBean.items.size() > 0) {
                    adapter.setData(jyzResultBean.items);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), jyzResultBean.ReturnMessage,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), jyzResultBean.ReturnMessage,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "服务目前繁忙，请稍后再试!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is skipped and does not use up the first-fix query.
            if (location == null)
                return;
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            if (isFirstLocation) {
                isFirstLocation = false;
                // 查询周边加油站
                HttpNetWork netWork = new HttpNetWork(getActivity(), JYZZhoubianFragment.this);
                netWork.setObject(new JYZResultBean());
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("PhoneType", 0);
                params.put("Imsi", CommonSharedPrefer
                        .getDeviceIMSI(getActivity()));
                params.put("CityId", GlobalBean.getInstance().citiId);
                params.put("Lon", ll.longitude);
                params.put("Lat", ll.latitude);
                // Sends the same parameter set as the map fragment and passes true as the third
                // argument, as its location paths do.
                netWork.doRequest("http://traffic-service.example:8070/trafficapi/services/TrafficService/GetStation",
                        params, true);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onDestroy() {
        // Stopping and nulling the client ends location delivery, and the null check makes a
        // repeated call harmless.
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        super.onDestroy();
    }
}
