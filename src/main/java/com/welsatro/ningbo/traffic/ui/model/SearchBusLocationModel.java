/*
 * Queries live bus positions with an HTTP GET and delivers a SearchBusLocationResult to a
 * SearchBusLocationControl. doSearchBusLocationResult starts a DhNet request with the given url
 * and params. Its NetTask parses the reply body in doInBackground into a shared field, which
 * doInUI later passes on. Both doInUI and onErray replace a null field with a result carrying
 * ReturnCode -1 and a busy message. Because of this, the control always receives a non-null object
 * from either path. onErray notifies the control before it logs the failure.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.SearchBusLocationControl;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLocationResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 公交位置查询Model
 */
public class SearchBusLocationModel extends BaseModel {
	/**
	 * Passed to the NetTask; the constructor also hands it to BaseModel.
	 */
	private Context context;

	public SearchBusLocationModel(BaseControl mBaseControl, Context context) {
		super(mBaseControl, context);
		this.context = context;
	}

	public void doSearchBusLocationResult(String url,
			final Map<String, Object> params) {
		// The logged address uses a fixed endpoint with params and ignores the url argument.
		LogUtil.v("公交位置查询接口url--"
				+ HttpUtils
						.getUrl(
								"http://www.transit-api.example:8070/transit3/services/BusService/SearchBusLocation",
								params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(false, new NetTask(context) {
			SearchBusLocationResult mSearchBusLocationResult;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doSearchBusLocationResult 请求 ===> onFinish");
				// A missing parse becomes ReturnCode -1, so the control can check ReturnCode
				// instead of testing for null.
				if (mSearchBusLocationResult == null) {
					mSearchBusLocationResult = new SearchBusLocationResult();
					mSearchBusLocationResult.ReturnCode = -1;
					mSearchBusLocationResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null
						&& isClassName(SearchBusLocationControl.class)) {
					((SearchBusLocationControl) mBaseControl)
							.onSearchBusLocationResult(mSearchBusLocationResult);
				}
			}

			@Override
			public void doInBackground(Response response) {

				LogUtil.v("doSearchBusLocationResult请求成功==========:" + response.plain());
				mSearchBusLocationResult = SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(),
								SearchBusLocationResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// A result already parsed by doInBackground is reused as is. Only a null field is
				// replaced with the ReturnCode -1 result before the control is notified.
				if(mSearchBusLocationResult==null){
					mSearchBusLocationResult = new SearchBusLocationResult();
					mSearchBusLocationResult.ReturnCode = -1;
					mSearchBusLocationResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null
						&& isClassName(SearchBusLocationControl.class)) {
					((SearchBusLocationControl) mBaseControl)
							.onSearchBusLocationResult(mSearchBusLocationResult);
				}
				LogUtil.e("doSearchBusLocationResult请求失败----" + response.code
						+ "---" + response.msg + "---" + response.plain());
			}
		});
	}
}
