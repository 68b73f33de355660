package com.welsatro.ningbo.traffic.ui.config;

import android.app.Application;
import android.content.IntentFilter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welsatro.ningbo.traffic.ui.push.SDKReceiver;

import net.duohuo.dhroid.ioc.IocContainer;
import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化 IoC 容器、图片加载、推送、百度地图 SDK，并持续更新当前位置。
 */
public class AppApplication extends Application {

	/** 屏幕宽高（LoadActivity 写入） */
	public int width_px, height_px;

	/** 当前位置（bd09ll），首次定位前为宁波市区 */
	public static double curLat = 29.86, curLon = 121.56;

	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		IocContainer.getShare().initApplication(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		SDKInitializer.initialize(this);
		IntentFilter filter = new IntentFilter("permission check error");
		filter.addAction("network error");
		registerReceiver(new SDKReceiver(), filter);

		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					curLat = location.getLatitude();
					curLon = location.getLongitude();
				}
			}

			@Override
			public void onReceivePoi(BDLocation location) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
}
