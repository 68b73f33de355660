/*
 * Fetches personal and system messages as MessageResult objects and hands them to a
 * MessageControl. Each method starts a DhNet GET with the caller's url and params and a fresh
 * NetTask. That task's doInBackground parses the plain body with SAXManageUtil into a task field,
 * which doInUI then passes on. The two methods differ on failure: personal messages report a -1
 * fallback result, while system-message failures are only logged.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.MessageControl;
import com.welsatro.ningbo.traffic.ui.entity.MessageResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class MessageModel extends BaseModel {

	/**
	 * Passed to the constructor of each NetTask.
	 */
	private Context mContext;

	public MessageModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.mContext = mContext;
	}

	/**
	 * 个人消息
	 * 
	 * @param url
	 * @param params
	 */
	public void doGetMessage(String url, Map<String, Object> params) {
		
		LogUtil.v("个人消息url--"
				+ HttpUtils.getUrl("http://traffic.example:8070/transit3/services/BaseDataService/getmassege", params));
		DhNet dhNet = new DhNet(url, params);
		// Only the personal-message request sets a dialog message on its DhNet.
		dhNet.setDialogerMsg("消息获取中...");
		dhNet.doGet(true, new NetTask(mContext) {
			MessageResult mMessageResult;

			@Override
			public void doInUI(Response response, Integer transfromData) {
				LogUtil.v("mMessageResult 请求 ===> onFinish");

				// The parsed value goes to the control unchanged, with no fallback in this path,
				// so onGetMessage receives whatever onGetObject returned.
				if (mBaseControl != null && isClassName(MessageControl.class)) {
					((MessageControl) mBaseControl).onGetMessage(mMessageResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 mMessageResult 请求" + response.plain());
				mMessageResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), MessageResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				// The base error handling runs first. The control then receives ReturnCode -1 and
				// the busy message, unless a result was already parsed.
				super.onErray(response);
				if (mMessageResult == null) {
					mMessageResult = new MessageResult();
					mMessageResult.ReturnCode = -1;
					mMessageResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}

				if (mBaseControl != null && isClassName(MessageControl.class)) {
					((MessageControl) mBaseControl).onGetMessage(mMessageResult);
				}
				LogUtil.e("mMessageResult请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}

	/**
	 * 系统消息
	 * 
	 * @param url
	 * @param params
	 */
	public void doGetMessageXiTong(String url, Map<String, Object> params) {
		LogUtil.v("系统消息url--"
				+ HttpUtils.getUrl("http://traffic.example:8070/transit3/services/BaseDataService/getmassege", params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(new NetTask(mContext) {
			MessageResult mMessageResult;

			@Override
			public void doInUI(Response response, Integer transfromData) {
				LogUtil.v("mMessageResult 请求 ===> onFinish");

				// Reports through onGetMessageXiTong rather than onGetMessage, which keeps system
				// messages apart from personal ones at the control.
				if (mBaseControl != null && isClassName(MessageControl.class)) {
					((MessageControl) mBaseControl).onGetMessageXiTong(mMessageResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 mMessageResult 请求" + response.plain());
				mMessageResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), MessageResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				// A failure is only logged and the control is not called, so onGetMessageXiTong is
				// reached only from doInUI.
				super.onErray(response);
				LogUtil.e("mMessageResult请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}
}
