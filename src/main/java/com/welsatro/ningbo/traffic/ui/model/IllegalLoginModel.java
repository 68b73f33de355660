/*
 * Sends the login request with DhNet's doGetInDialog and delivers an IllegalPayLoginResultBean to
 * an IllegalLoginControl. Inside the NetTask, doInBackground stores the parsed body in
 * mLoginResultBean. doInUI and onErray then forward that bean to onLoginResult. Both callbacks
 * guard against a null bean by creating one with ReturnCode -1 and a busy message, so the control
 * always gets an object.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalLoginControl;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayLoginResultBean;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 功能：违章缴款业务管理层：响应IllegalLoginControl层请求操作
 * 
 */
public class IllegalLoginModel extends BaseModel {
	/**
	 * Held only to construct the NetTask.
	 */
	private Context context;

	public IllegalLoginModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	/**
	 * Uses doGetInDialog, unlike the other request models, which call doGet; the outcome still
	 * arrives asynchronously through onLoginResult.
	 */
	public void doLoginRequest(String mUrl, Map<String, Object> params) {
		LogUtil.v(HttpUtils.getUrl(mUrl, params));
		DhNet dhNet = new DhNet(mUrl, params);

		dhNet.doGetInDialog(new NetTask(context) {
			IllegalPayLoginResultBean mLoginResultBean;

			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doLoginRequest 请求 ===> onFinish");

				// Null here means SAXManageUtil produced no bean, so the login is reported as
				// failed with code -1.
				if (mLoginResultBean == null) {
					mLoginResultBean = new IllegalPayLoginResultBean();
					mLoginResultBean.ReturnCode = -1;
					mLoginResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// Results are forwarded only when isClassName confirms the control type before the
				// cast.
				if (mBaseControl != null && isClassName(IllegalLoginControl.class)) {
					((IllegalLoginControl) mBaseControl).onLoginResult(mLoginResultBean);
				}
			};

			public void doInBackground(Response response) {
				LogUtil.v("doLoginRequest:" + response.plain());
				// The raw body is both logged and parsed; the cast relies on onGetObject returning
				// the requested class or null.
				mLoginResultBean = (IllegalPayLoginResultBean) SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(), IllegalPayLoginResultBean.class);

				super.doInBackground(response);
			};

			// This failure path fills in the fallback, notifies the control, and logs the code,
			// message and body of the response.
			public void onErray(Response response) {
				super.onErray(response);

				if (mLoginResultBean == null) {
					mLoginResultBean = new IllegalPayLoginResultBean();
					mLoginResultBean.ReturnCode = -1;
					mLoginResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(IllegalLoginControl.class)) {
					((IllegalLoginControl) mBaseControl).onLoginResult(mLoginResultBean);
				}

				LogUtil.e("doLoginRequest请求失败----" + response.code + "---" + response.msg + "---"
						+ response.plain());
			};
		});

	}

}
