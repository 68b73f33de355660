/*
 * Reports a user action, given as ActionType plus free-form UserContent, to the base-data service.
 * It uses the same device and client fields as the other statistics senders but has no CityId, so
 * it does not read GlobalBean.
 */
package com.welsatro.ningbo.traffic.ui.util;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;

import java.util.HashMap;
import java.util.Map;

public class PostuSeractionUtils {
	private Context mContext;

	public PostuSeractionUtils(Context context) {
		this.mContext = context;

	}

	/**
	 * 
	 * 统计模块
	 * 
	 */

	public void postModuleAction(String ActionType, String UserContent)

	{
		// Each call builds and sends its own request and returns nothing to the caller.
		HttpNetWork myHttpNetWork = new HttpNetWork(mContext, null);
		myHttpNetWork.setObject(new BaseResult());
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("PhoneType", 0);
		param.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		param.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		param.put("ClientType", "1");
		param.put("ActionType", ActionType);
		param.put("UserContent", UserContent);

		myHttpNetWork.doRequest(
				"http://www.traffic-stats.example:8070/svc3/services/BaseDataService/postuseraction", param,
				false);
	}

}
