/*
 * Sends the deal request as a GET and hands an IllegalPayReceiveInfoBean to the owning
 * IllegalDealControl through onDealResult. The anonymous NetTask keeps one bean field.
 * doInBackground fills it from SAXManageUtil's parse of the response text, and doInUI and onErray
 * both read it. Whenever that field is still null, a bean with ReturnCode -1 and a busy message is
 * put in its place, so the control never receives null.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalDealControl;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayReceiveInfoBean;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 功能：违章缴款业务管理层：响应IllegalDealControl层请求操作
 * 
 */
public class IllegalDealModel extends BaseModel {
	/**
	 * Kept so the anonymous NetTask below can be built with this context.
	 */
	private Context context;

	public IllegalDealModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	/**
	 * Returns as soon as the request is started; the result arrives later through onDealResult.
	 */
	public void doDealRequest(String mUrl, Map<String, Object> params) {
		LogUtil.v(HttpUtils.getUrl(mUrl, params));
		DhNet dhNet = new DhNet(mUrl, params);

		dhNet.doGet(new NetTask(context) {
			IllegalPayReceiveInfoBean mResultBean;

			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doDealRequest 请求 ===> onFinish");

				// Null means nothing was parsed, for example when onGetObject returned null.
				if (mResultBean == null) {
					mResultBean = new IllegalPayReceiveInfoBean();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// The cast runs only when isClassName accepts IllegalDealControl; otherwise the
				// result is dropped.
				if (mBaseControl != null && isClassName(IllegalDealControl.class)) {
					((IllegalDealControl) mBaseControl).onDealResult(mResultBean);
				}
			};

			public void doInBackground(Response response) {
				LogUtil.v("doDealRequest:" + response.plain());
				mResultBean = (IllegalPayReceiveInfoBean) SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(), IllegalPayReceiveInfoBean.class);
				// Parsing comes first, so the field is already set when the base implementation
				// runs.
				super.doInBackground(response);
			};

			// This error path builds the same fallback as doInUI, forwards it, and then logs the
			// status code, message and body.
			public void onErray(Response response) {
				super.onErray(response);

				if (mResultBean == null) {
					mResultBean = new IllegalPayReceiveInfoBean();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(IllegalDealControl.class)) {
					((IllegalDealControl) mBaseControl).onDealResult(mResultBean);
				}

				LogUtil.e("doDealRequest请求失败----" + response.code + "---" + response.msg + "---"
						+ response.plain());
			};
		});

	}

}
