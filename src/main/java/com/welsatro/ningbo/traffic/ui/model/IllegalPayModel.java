/*
 * Sends the payment request as a GET and gives a PayMoneyResultBean to the owning
 * IllegalPayControl. The NetTask's mResultBean is written by doInBackground from the parsed
 * response. It is read by doInUI on completion and by onErray on failure. When that bean is null,
 * both callbacks replace it with one carrying ReturnCode -1 and a busy message before calling
 * onPayResult.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalPayControl;
import com.welsatro.ningbo.traffic.ui.entity.PayMoneyResultBean;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 功能：违章缴款业务管理层：响应IllegalPayControl层请求操作
 * 
 */
public class IllegalPayModel extends BaseModel {
	/**
	 * Context reused when creating the NetTask.
	 */
	private Context context;

	public IllegalPayModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	/**
	 * Logs the assembled URL, then issues the GET; the method returns before any payment outcome
	 * is known.
	 */
	public void doPayRequest(String mUrl, Map<String, Object> params) {
		LogUtil.v(HttpUtils.getUrl(mUrl, params));
		DhNet dhNet = new DhNet(mUrl, params);

		dhNet.doGet(new NetTask(context) {
			PayMoneyResultBean mResultBean;

			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doPayRequest 请求 ===> onFinish");

				// Without a parsed bean, the control sees a failure with code -1 instead of null.
				if (mResultBean == null) {
					mResultBean = new PayMoneyResultBean();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// The cast is protected by isClassName, so a control of another type receives
				// nothing.
				if (mBaseControl != null && isClassName(IllegalPayControl.class)) {
					((IllegalPayControl) mBaseControl).onPayResult(mResultBean);
				}
			};

			public void doInBackground(Response response) {
				LogUtil.v("doPayRequest:" + response.plain());
				mResultBean = (PayMoneyResultBean) SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(), PayMoneyResultBean.class);
				// Called after parsing so that mResultBean is set before the base logic runs.
				super.doInBackground(response);
			};

			// The fallback is built and forwarded here too, and the failure details are logged
			// afterwards.
			public void onErray(Response response) {
				super.onErray(response);

				if (mResultBean == null) {
					mResultBean = new PayMoneyResultBean();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(IllegalPayControl.class)) {
					((IllegalPayControl) mBaseControl).onPayResult(mResultBean);
				}

				LogUtil.e("doPayRequest请求失败----" + response.code + "---" + response.msg + "---"
						+ response.plain());
			};
		});

	}

}
