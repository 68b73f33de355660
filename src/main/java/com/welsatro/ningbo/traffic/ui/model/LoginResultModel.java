/*
 * Sends the login request through DhNet and hands a LoginResult to a LoginResultControl. Each call
 * builds a fresh NetTask whose doInBackground parses the plain response body with SAXManageUtil
 * into a field of that task. doInUI and onErray both read that field, and when it is still null
 * they put in a result with status -1 and a busy message, so the control is never given null.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.LoginResultControl;
import com.welsatro.ningbo.traffic.ui.entity.LoginResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class LoginResultModel extends BaseModel {
	
	/**
	 * Kept next to the copy passed to BaseModel so that each NetTask can be built with it.
	 */
	private Context mContext;

	public LoginResultModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.mContext = mContext;
	}
	
	/**
	 * 注册登录
	 * 
	 * @param url
	 * @param params
	 */
	public void doLoginRequest(String url, Map<String, Object> params) {
		
		LogUtil.v("url--" + "http://traffic.example:8070/transit3/services/BaseDataService/login");
		DhNet dhNet = new DhNet(url, params);
		// useCache(false) keeps this login request away from the response cache.
		dhNet.useCache(false);
		dhNet.doGet(true, new NetTask(mContext) {
			
			// Filled by doInBackground and read by doInUI and onErray; it belongs to this one
			// task, so two login calls do not share it.
			LoginResult mLoginResult;

			@Override
			public void doInUI(Response response, Integer transfromData) {
				LogUtil.v(" doLoginRequest 请求 ===> onFinish");
				if (mLoginResult == null) {
					mLoginResult = new LoginResult();
					// This fallback sets both ReturnCode and LoginStatue to -1, while the one in
					// onErray sets only LoginStatue.
					mLoginResult.ReturnCode = -1;
					mLoginResult.LoginStatue = -1;
					mLoginResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				
				if (mBaseControl != null && isClassName(LoginResultControl.class)) {
					((LoginResultControl) mBaseControl).onLoginResult(mLoginResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功  doLoginRequest 请求" + response.plain());
				mLoginResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), LoginResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				if (mLoginResult == null) {
					mLoginResult = new LoginResult();
					mLoginResult.LoginStatue = -1;
					mLoginResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(LoginResultControl.class)) {
					((LoginResultControl) mBaseControl).onLoginResult(mLoginResult);
				}
				// The control is notified before super.onErray runs.
				super.onErray(response);
				LogUtil.e(" 111111doLoginRequest请求失败----" + response.code + "---" + response.msg + "---"
						+ response.plain());
			}
		});
	}
}
