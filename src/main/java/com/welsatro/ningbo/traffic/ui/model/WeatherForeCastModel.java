/*
 * Fetches the weather forecast with one GET request that has caching turned off. The reply is
 * parsed in the background and given on the UI side to a LoginResultControl through
 * onWeatherResult; failures are only logged.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.LoginResultControl;
import com.welsatro.ningbo.traffic.ui.entity.WeatherForeCast;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 天气预报Model
 *
 */
public class WeatherForeCastModel extends BaseModel {
	/**
	 * Kept for building the NetTask of each request.
	 */
	private Context mContext;

	public WeatherForeCastModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.mContext = mContext;
	}

	/**
	 * 天气预报查询
	 */
	public void doWeatherForeCastRequest(String url, Map<String, Object> params) {
		// The logged address is a fixed string joined with params; the request itself uses the url
		// argument.
		LogUtil.v("url--"
				+ HttpUtils.getUrl(
						"http://traffic.example:8070/app3/services/WeatherService/getweatherforecast",
						params));
		DhNet dhNet = new DhNet(url, params);
		// Caching is turned off before doGet, so the setting applies to this request.
		dhNet.useCache(Boolean.valueOf(false));
		dhNet.doGet(new NetTask(mContext) {
			// Filled by the background callback; it stays null if the reply does not parse, and
			// null is then passed to the control as is.
			WeatherForeCast mWheatherForeCast;

			// 成功
			public void doInBackground(Response response) {
				LogUtil.v("=============成功  doWheatherForeCast 请求"
						+ response.plain());
				mWheatherForeCast = SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(), WeatherForeCast.class);
				super.doInBackground(response);
			}

			// 结束
			public void doInUI(Response response, Integer code) {
				LogUtil.v(" doWheatherForeCast 请求 ===> onFinish");
				// Only a LoginResultControl receives the forecast; any other control type gets
				// nothing.
				if (mBaseControl != null
						&& isClassName(LoginResultControl.class))
					((LoginResultControl) mBaseControl)
							.onWeatherResult(mWheatherForeCast);
			}

			// The failure is only logged, and the control gets no callback from here.
			public void onErray(Response response) {
				super.onErray(response);
				LogUtil.e(" doWheatherForeCast请求失败----" + response.code + "---"
						+ response.msg + "---" + response.plain());
			}
		});
	}
}
