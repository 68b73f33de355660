/*
 * Fetches all stations of a bus line with an HTTP GET and passes the parsed
 * SearchBusLineAllStationResult to a GongJiaoBusStopControl. doSearchBusLineAllStation logs an
 * address, builds a DhNet from the given url and params, and hands it a NetTask. The task's
 * doInBackground parses the reply body into a field, and doInUI delivers that field. On error,
 * onErray shows a short toast and logs the failure; it sends nothing to the control.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.GongJiaoBusStopControl;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineAllStationResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 线路的所有站点请求
 */
public class SearchBusLineAllStationModel extends BaseModel {
	/**
	 * Kept for the NetTask and for the failure toast.
	 */
	private Context mContext;

	public SearchBusLineAllStationModel(BaseControl mBaseControl, Context context) {
		super(mBaseControl, context);
		mContext = context;
	}

	public void doSearchBusLineAllStation(String url, Map<String, Object> params) {
		// The logged address is built from a fixed endpoint plus params, so it can differ from the
		// url that is actually requested.
		LogUtil.v("线路的所有站点详细接口url--" + HttpUtils.getUrl("http://www.transit-api.example:8070/transit3/services/BusService/SearchBusLineAllStation", params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(false, new NetTask(mContext) {
			SearchBusLineAllStationResult mSearchBusLineAllStationResult;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doSearchBusLineDetail 请求 ===> onFinish");
				// Delivers whatever doInBackground stored, which is null if nothing was parsed.
				// The cast is reached only after isClassName accepts GongJiaoBusStopControl.
				if (mBaseControl != null && isClassName(GongJiaoBusStopControl.class)) {
					((GongJiaoBusStopControl) mBaseControl).onSearchBusLineAllStation(mSearchBusLineAllStationResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doSearchBusLineDetail 请求" + response.plain());

				mSearchBusLineAllStationResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), SearchBusLineAllStationResult.class);

				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);

				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(SearchBusLineAllStationModel.this.mContext, "当前网络信号不好...", 0).show();

				LogUtil.e("doSearchBusLineDetail请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}
}
