/*
 * Looks up every bus line serving a station with an HTTP GET and delivers a
 * SearchBusStationAllLineResult to a GongJiaoCircumMapControl. doSearchBusStationAllLine builds a
 * DhNet from url and params and calls the doGet overload that takes no boolean. The NetTask's
 * doInBackground parses the reply into a shared field, and doInUI passes that field on. onErray
 * substitutes a ReturnCode -1 result with a busy message when the field is null. It then notifies
 * the control and logs.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.GongJiaoCircumMapControl;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 站点的所有线路查询
 */
public class SearchBusStationAllLineModel extends BaseModel {
	private Context mContext;

	public SearchBusStationAllLineModel(BaseControl mBaseControl, Context context) {
		super(mBaseControl, context);
		mContext = context;
	}

	public void doSearchBusStationAllLine(String url, Map<String, Object> params) {
		// The logged address comes from a fixed endpoint plus params, not from url.
		LogUtil.v("站点的所有线路查询接口url--" + HttpUtils.getUrl("http://www.transit-api.example:8070/transit3/services/BusService/SearchBusStationAllLine", params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(new NetTask(mContext) {
			SearchBusStationAllLineResult mSearchBusStationAllLineResult;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doSearchBusStationAllLine 请求 ===> onFinish");
				// Unlike the error path, this passes the field through unchanged, so the control
				// may receive null when parsing gave nothing.
				if (mBaseControl != null && isClassName(GongJiaoCircumMapControl.class)) {
					((GongJiaoCircumMapControl) mBaseControl).onSearchBusStationAllLine(mSearchBusStationAllLineResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doSearchBusStationAllLine 请求" + response.plain());
				mSearchBusStationAllLineResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), SearchBusStationAllLineResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);

				// Keeps any result that was already parsed. Otherwise it builds one with
				// ReturnCode -1, so the control always gets an object on this path.
				if (mSearchBusStationAllLineResult == null) {
					mSearchBusStationAllLineResult = new SearchBusStationAllLineResult();
					mSearchBusStationAllLineResult.ReturnCode = -1;
					mSearchBusStationAllLineResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(GongJiaoCircumMapControl.class)) {
					((GongJiaoCircumMapControl) mBaseControl).onSearchBusStationAllLine(mSearchBusStationAllLineResult);
				}

				LogUtil.e("doSearchBusStationAllLine请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}
}
