/*
 * Searches bus stations with an HTTP GET and hands the parsed SearchBusStationResult to a
 * GongJiaoCircumMapControl. doSearchBusStation builds a DhNet from url and params and passes a
 * NetTask to the doGet overload without a boolean. doInBackground parses the reply body into a
 * field, and doInUI delivers that field. onErray makes sure the control gets a non-null object by
 * creating a ReturnCode -1 result with a busy message. It then logs the failure.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.GongJiaoCircumMapControl;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusStationResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 站点查询
 */
public class SearchBusStationModel extends BaseModel {
	private Context mContext;

	public SearchBusStationModel(BaseControl mBaseControl, Context context) {
		super(mBaseControl, context);
		mContext = context;
	}

	public void doSearchBusStation(String url, Map<String, Object> params) {
		// Logs a fixed endpoint plus params; the url argument is not part of the logged text.
		LogUtil.v("站点查询接口url--" + HttpUtils.getUrl("http://www.transit-api.example:8070/transit3/services/BusService/SearchBusStation", params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(new NetTask(mContext) {
			SearchBusStationResult mSearchBusStationResult;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doSearchBusStation 请求 ===> onFinish");
				// May deliver null if the reply was not parsed. The cast happens only after
				// isClassName accepts GongJiaoCircumMapControl.
				if (mBaseControl != null && isClassName(GongJiaoCircumMapControl.class)) {
					((GongJiaoCircumMapControl) mBaseControl).onSearchBusStation(mSearchBusStationResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doSearchBusStation 请求" + response.plain());
				mSearchBusStationResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), SearchBusStationResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);

				// Only a null field is replaced, so a result already parsed is what the control
				// receives on error.
				if (mSearchBusStationResult == null) {
					mSearchBusStationResult = new SearchBusStationResult();
					mSearchBusStationResult.ReturnCode = -1;
					mSearchBusStationResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(GongJiaoCircumMapControl.class)) {
					((GongJiaoCircumMapControl) mBaseControl).onSearchBusStation(mSearchBusStationResult);
				}

				LogUtil.e("doSearchBusStation请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}
}
