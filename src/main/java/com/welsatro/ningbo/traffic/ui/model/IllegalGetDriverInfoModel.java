/*
 * Requests driver information by GET and passes a DriverInfoResult to an
 * IllegalGetDriverInfoControl. The NetTask holds the result in a field. doInBackground writes it
 * from the parsed response body, and doInUI and onErray deliver it. Each of those two callbacks
 * first replaces a null field with a result whose ReturnCode is -1 and whose message says the
 * service is busy, so onGetDriverInfoResult is never handed null.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalGetDriverInfoControl;
import com.welsatro.ningbo.traffic.ui.entity.DriverInfoResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 功能：违章缴款业务管理层：响应IllegalGetDriverInfoControl层请求操作
 * 
 */
public class IllegalGetDriverInfoModel extends BaseModel {
	/**
	 * Context passed to the NetTask constructor.
	 */
	private Context context;

	public IllegalGetDriverInfoModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	/**
	 * Logs the URL built from mUrl and params, then starts the GET without waiting for its result.
	 */
	public void doGetDriverInfoRequest(String mUrl, Map<String, Object> params) {
		LogUtil.v(HttpUtils.getUrl(mUrl, params));
		DhNet dhNet = new DhNet(mUrl, params);

		dhNet.doGet(new NetTask(context) {
			DriverInfoResult mResultBean;

			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doGetDriverInfoRequest 请求 ===> onFinish");

				// A missing parse result becomes an explicit failure with code -1 rather than a
				// null argument.
				if (mResultBean == null) {
					mResultBean = new DriverInfoResult();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// The control is cast only after isClassName checks it against
				// IllegalGetDriverInfoControl.
				if (mBaseControl != null && isClassName(IllegalGetDriverInfoControl.class)) {
					((IllegalGetDriverInfoControl) mBaseControl).onGetDriverInfoResult(mResultBean);
				}
			};

			public void doInBackground(Response response) {
				LogUtil.v("doGetDriverInfoRequest:" + response.plain());
				// onGetObject turns the plain response text into a DriverInfoResult.
				mResultBean = (DriverInfoResult) SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(), DriverInfoResult.class);

				super.doInBackground(response);
			};

			// Runs the base error handling first, then reports the same fallback to the control
			// before logging the code, message and body.
			public void onErray(Response response) {
				super.onErray(response);

				if (mResultBean == null) {
					mResultBean = new DriverInfoResult();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(IllegalGetDriverInfoControl.class)) {
					((IllegalGetDriverInfoControl) mBaseControl).onGetDriverInfoResult(mResultBean);
				}

				LogUtil.e("doGetDriverInfoRequest请求失败----" + response.code + "---" + response.msg + "---"
						+ response.plain());
			};
		});

	}

}
