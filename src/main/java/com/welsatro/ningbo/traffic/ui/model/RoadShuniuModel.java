/*
 * Fetches Shuniu data for a RoadShuniuControl. A fresh NetTask parses the plain response into a
 * ShuNiuResult in doInBackground. doInUI or onErray then passes it to onShuniuResult, first
 * putting in ReturnCode -1 with the busy message if the field is still null.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.RoadShuniuControl;
import com.welsatro.ningbo.traffic.ui.entity.ShuNiuResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class RoadShuniuModel extends BaseModel {

	/**
	 * Handed to the NetTask constructor.
	 */
	private Context context;

	public RoadShuniuModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		context = mContext;
	}

	public void doShuniuRequest(String url, Map<String, Object> params) {
		LogUtil.v("doShuniuRequest:" + HttpUtils.getUrl(url, params));
		DhNet dhNet = new DhNet(url, params);
		// Uses the doGet overload without the boolean argument, as the system-message and bus-info
		// requests also do.
		dhNet.doGet(new NetTask(context) {

			// Shared by the three callbacks of this one task; each call to doShuniuRequest creates
			// a new task and a new field.
			ShuNiuResult mShuNiuResult;

			@Override
			public void doInUI(Response response, Integer transfromData) {
				LogUtil.v("doShuniuRequest 请求 ===> onFinish");
				if (mShuNiuResult == null) {
					mShuNiuResult = new ShuNiuResult();
					mShuNiuResult.ReturnCode = -1;
					mShuNiuResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(RoadShuniuControl.class)) {
					((RoadShuniuControl) mBaseControl).onShuniuResult(mShuNiuResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("doShuniuRequest请求成功==========:" + response.plain());
				mShuNiuResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), ShuNiuResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// Uses the same fallback as doInUI, so a failed request still reaches the control,
				// with ReturnCode -1.
				if (mShuNiuResult == null) {
					mShuNiuResult = new ShuNiuResult();
					mShuNiuResult.ReturnCode = -1;
					mShuNiuResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(RoadShuniuControl.class)) {
					((RoadShuniuControl) mBaseControl).onShuniuResult(mShuNiuResult);
				}
				LogUtil.e("doShuniuRequest请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}
}
