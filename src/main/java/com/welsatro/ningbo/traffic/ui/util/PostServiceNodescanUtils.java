/*
 * Reports one service-shop scan to the statistics service. It builds a map with the same device,
 * city and client fields that the payment report uses, adds the caller's ServiceshopId, and posts
 * the map through a new HttpNetWork.
 */
package com.welsatro.ningbo.traffic.ui.util;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;

import java.util.HashMap;
import java.util.Map;

public class PostServiceNodescanUtils {
	private Context mContext;

	public PostServiceNodescanUtils(Context context) {
		this.mContext = context;

	}

	/**
	 * 
	 * 统计扫码
	 * 
	 */

	public void postServiceNodescanAction(String ServiceshopId) {
		HttpNetWork myHttpNetWork = new HttpNetWork(mContext, null);
		myHttpNetWork.setObject(new BaseResult());
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("PhoneType", 0);
		param.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		param.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		param.put("CityId", GlobalBean.getInstance().citiId);
		param.put("ClientType", "1");
		// ServiceshopId is the only value the caller supplies, and it is put in the map as given,
		// even when it is null.
		param.put("ServiceshopId", ServiceshopId);

		myHttpNetWork.doRequest(
				"http://www.traffic-stats.example:8070/svc3/services/StatisticsService/postservicenodescan", param,
				false);
	}

}
