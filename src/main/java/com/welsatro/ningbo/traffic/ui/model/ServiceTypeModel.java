/*
 * Fetches the list of service types with one GET request that is set to use the cache only. The
 * reply is parsed in the background and passed on the UI side to a ServiceTypeControl; failures
 * are only logged.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.ServiceTypeControl;
import com.welsatro.ningbo.traffic.ui.entity.ServiceType;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

/**
 * 服务类型Model
 * 
 */
public class ServiceTypeModel extends BaseModel {

	/**
	 * Kept for building the NetTask of each request.
	 */
	private Context context;

	public ServiceTypeModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	/**
	 * 服务类型查询
	 */
	public void doServiceTypeRequest(String url, Map<String, Object> params) {
		// The logged address is a fixed string joined with params; the request itself uses the url
		// argument.
		LogUtil.v("服务类型url--"
				+ HttpUtils.getUrl(
						"http://traffic.example:8070/app3/services/BaseDataService/getservicetype",
						params));
		DhNet dhNet = new DhNet(url, params);
		// The cache policy is set before doGet so that it applies to this request.
		dhNet.useCache(CachePolicy.POLICY_CACHE_ONLY);
		dhNet.doGet(new NetTask(context) {
			// Filled by the background callback and read in doInUI; it stays null if parsing gives
			// nothing.
			ServiceType mServiceType;

			// 成功
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doServiceTypeRequest 请求"
						+ response.plain());
				mServiceType = SAXManageUtil.getParseInstance().onGetObject(
						response.plain(), ServiceType.class);
				super.doInBackground(response);
			}

			// 结束
			public void doInUI(Response response, Integer code) {
				LogUtil.v("doServiceTypeRequest 请求 ===> onFinish");
				// The parsed result, which may be null, goes out only when the control is a
				// ServiceTypeControl.
				if (mBaseControl != null
						&& isClassName(ServiceTypeControl.class)) {
					((ServiceTypeControl) mBaseControl)
							.onServiceTypeResult(mServiceType);
				}
			}

			// Errors are only logged and the control gets no callback from here.
			public void onErray(Response response) {
				super.onErray(response);
				LogUtil.e("doServiceTypeRequest请求失败----" + response.code + "---"
						+ response.msg + "---" + response.plain());
			}
		});
	}

}
