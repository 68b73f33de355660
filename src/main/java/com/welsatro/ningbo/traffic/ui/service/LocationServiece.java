package com.welsatro.ningbo.traffic.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaLocationPostResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.Map;

public class LocationServiece extends Service implements PerformCallBack {

	private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("wwq", "------LocationServiece onCreate------");
		if(mLocationClient == null){
			mLocationClient = new LocationClient(getApplicationContext()); 
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(mMyLocationListener == null){
			mMyLocationListener = new MyLocationListener();
			mLocationClient.registerLocationListener(mMyLocationListener);
			InitLocation();
		}
		if(!mLocationClient.isStarted()){
			mLocationClient.start();
		}
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(15000);
		mLocationClient.setLocOption(option);
	}

	double curLat,curLon;
	
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				curLon = location.getLongitude();
				curLat = location.getLatitude();
				Log.d("wwq", "----curLon----"+curLon+";"+curLat);
				//位置上报
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("PhoneType", 0);
				param.put("Imsi", CommonSharedPrefer.getDeviceIMSI(LocationServiece.this));
				param.put("DeviceId", CommonSharedPrefer.getDeviceID(LocationServiece.this));
				param.put("Lon", curLon);
				param.put("Lat", curLat);
				HttpNetWork mHttpNetWork = new HttpNetWork(LocationServiece.this,LocationServiece.this);
				mHttpNetWork.setObject(new DaiJiaLocationPostResult());
				mHttpNetWork.doLocationPost("http://www.traffic-app.example:8070/app3/services/DaijiaWebService/postlocation", param);
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
			
		}
	}

	@Override
	public void performDone(Object object, int type) {
		DaiJiaLocationPostResult result = (DaiJiaLocationPostResult)object;
		if (result != null) {
			if(result.IfContinue == 0){//停止经纬度上报
				if (mLocationClient != null) {
			        mLocationClient.stop();
			        stopSelf();
				}
			}
		}
	}

	
}
