/*
 * Fetches the details of one bus line with an HTTP GET and passes the parsed
 * SearchBusLineDetailResult to a GongJiaoBusStopControl. An anonymous NetTask shares one result
 * field between its callbacks: doInBackground parses the reply body into it, and doInUI hands it
 * to the control. onErray logs the failure. If nothing had been parsed, onErray also sends the
 * control a result with ReturnCode -1 and a "service busy, try again later" message.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.GongJiaoBusStopControl;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineDetailResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class SearchBusLineDetailModel extends BaseModel {
	private Context mContext;

	public SearchBusLineDetailModel(BaseControl mBaseControl, Context context) {
		super(mBaseControl, context);
		mContext = context;
	}

	public void doSearchBusLineDetail(String url,
			Map<String, Object> params) {
		// Logs a fixed endpoint plus params, not the url argument, so the logged address may not
		// match the real request.
		LogUtil.v("详细路线查询url--"
				+ HttpUtils
						.getUrl(
								"http://www.transit-api.example:8070/transit3/services/BusService/SearchBusLineDetail",
								params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(false, new NetTask(mContext) {
			SearchBusLineDetailResult mSearchBusLineDetailResult;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doSearchBusLineDetail 请求 ===> onFinish");
				// The value passed on may be null when the reply could not be parsed into an
				// object. The cast runs only after isClassName accepts GongJiaoBusStopControl.
				if (mBaseControl != null
						&& isClassName(GongJiaoBusStopControl.class)) {
					((GongJiaoBusStopControl) mBaseControl)
							.onSearchBusLineDetail(mSearchBusLineDetailResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doSearchBusLineDetail 请求"
						+ response.plain());
				mSearchBusLineDetailResult = SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(),
								SearchBusLineDetailResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				LogUtil.e("doSearchBusLineDetail请求失败----" + response.code
						+ "---" + response.msg + "---" + response.plain());
				// The error result is built and delivered only when no parsed result exists. If
				// doInBackground had already stored one, this path only logs and the control gets
				// nothing from it.
				if (mSearchBusLineDetailResult == null) {
					mSearchBusLineDetailResult = new SearchBusLineDetailResult();
					mSearchBusLineDetailResult.ReturnCode = -1;
					mSearchBusLineDetailResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
					if (mBaseControl != null
							&& isClassName(GongJiaoBusStopControl.class)) {
						((GongJiaoBusStopControl) mBaseControl)
								.onSearchBusLineDetail(mSearchBusLineDetailResult);
					}
				}
			}
		});
	}
}
