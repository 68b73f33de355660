/*
 * Reports one payment event to a remote statistics service: postPayAction puts fixed device and
 * client fields and the caller's seven payment values into one parameter map, then hands that map
 * to HttpNetWork. Nothing is returned or kept, and each call builds its own request.
 */
package com.welsatro.ningbo.traffic.ui.util;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;

import java.util.HashMap;
import java.util.Map;

public class PostPayUtils {
	private Context mContext;

	public PostPayUtils(Context context) {
		this.mContext = context;

	}

	/**
	 * 
	 * 统计支付类型
	 * 
	 */

	public void postPayAction(String PayType, String MoneyAmount,
			String PayStatus, String PayDesc, String PhoneNumber,
			String Reserved1, String Reserved2) {
		// Each call makes its own HttpNetWork with a new BaseResult as its result object, so no
		// request object is reused between calls.
		HttpNetWork myHttpNetWork = new HttpNetWork(mContext, null);
		myHttpNetWork.setObject(new BaseResult());
		Map<String, Object> param = new HashMap<String, Object>();
		// PhoneType is sent as the integer 0 and ClientType as the string "1".
		param.put("PhoneType", 0);
		param.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		param.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		// CityId is read from the GlobalBean singleton at call time, so it is whatever city is set
		// at that moment.
		param.put("CityId", GlobalBean.getInstance().citiId);
		param.put("ClientType", "1");
		param.put("PayType", PayType);
		param.put("MoneyAmount", MoneyAmount);
		param.put("PayStatus", PayStatus);
		param.put("PayDesc", PayDesc);
		param.put("PhoneNumber", PhoneNumber);
		param.put("Reserved1", Reserved1);
		param.put("Reserved2", Reserved2);
		myHttpNetWork.doRequest(
				"http://www.traffic-stats.example:8070/svc3/services/StatisticsService/postpay", param, false);
	}

}
