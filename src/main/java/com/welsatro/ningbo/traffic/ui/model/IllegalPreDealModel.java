/*
 * Sends the pre-deal request as a GET and returns an IllegalPayPreprocessInfoBean to an
 * IllegalPreDealControl. One bean field inside the NetTask links the callbacks. doInBackground
 * parses the response body into it, while doInUI and onErray hand it to onPreDealResult. A null
 * field is always swapped for a bean with ReturnCode -1 and a busy message before delivery, so
 * callers can branch on ReturnCode alone.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalPreDealControl;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayPreprocessInfoBean;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 功能：违章缴款业务管理层：响应IllegalPreDealControl层请求操作
 * 
 */
public class IllegalPreDealModel extends BaseModel {
	/**
	 * Context needed by the NetTask constructor.
	 */
	private Context context;

	public IllegalPreDealModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	/**
	 * Starts the request after logging its full URL; the result reaches the control only through
	 * the callbacks below.
	 */
	public void doPreDealRequest(String mUrl, Map<String, Object> params) {
		LogUtil.v(HttpUtils.getUrl(mUrl, params));
		DhNet dhNet = new DhNet(mUrl, params);

		dhNet.doGet(new NetTask(context) {
			IllegalPayPreprocessInfoBean mResultBean;

			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doPreDealRequest 请求 ===> onFinish");

				// Covers the case where parsing yielded nothing, for instance an unparseable body.
				if (mResultBean == null) {
					mResultBean = new IllegalPayPreprocessInfoBean();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// The control is cast only when isClassName matches IllegalPreDealControl.
				if (mBaseControl != null && isClassName(IllegalPreDealControl.class)) {
					((IllegalPreDealControl) mBaseControl).onPreDealResult(mResultBean);
				}
			};

			public void doInBackground(Response response) {
				LogUtil.v("doPreDealRequest:" + response.plain());
				// SAXManageUtil maps the plain response text onto the preprocess bean class.
				mResultBean = (IllegalPayPreprocessInfoBean) SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(), IllegalPayPreprocessInfoBean.class);
				super.doInBackground(response);
			};

			// Calls the base handler first, then sends the fallback or the parsed bean to the
			// control, then logs code, message and body.
			public void onErray(Response response) {
				super.onErray(response);

				if (mResultBean == null) {
					mResultBean = new IllegalPayPreprocessInfoBean();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(IllegalPreDealControl.class)) {
					((IllegalPreDealControl) mBaseControl).onPreDealResult(mResultBean);
				}

				LogUtil.e("doPreDealRequest请求失败----" + response.code + "---" + response.msg + "---"
						+ response.plain());
			};
		});

	}

}
