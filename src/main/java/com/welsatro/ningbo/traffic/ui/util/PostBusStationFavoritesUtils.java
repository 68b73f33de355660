package com.welsatro.ningbo.traffic.ui.util;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;

import java.util.HashMap;
import java.util.Map;

public class PostBusStationFavoritesUtils {
	private Context mContext;

	public PostBusStationFavoritesUtils(Context context) {
		this.mContext = context;
	}
	
	public void postBusStationFavoritesAction(String LineId,String StationId){
		HttpNetWork httpNetWork = new HttpNetWork(mContext,null);
		httpNetWork.setObject(new BaseResult());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		params.put("CityId", GlobalBean.getInstance().citiId);
		params.put("ClientType", "1");
		//路线id
		params.put("LineId", LineId);
		//站点id
		params.put("StationId", StationId);
		httpNetWork.doRequest("http://www.traffic-app.example:8070/app3/services/StatisticsService/postbusstationfavorites", params,false);
	}
}
