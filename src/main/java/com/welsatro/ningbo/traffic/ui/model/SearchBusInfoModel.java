/*
 * Queries published bus information and sends the parsed SearchBusInfoResult to a MyBusControl
 * through onSearchBusInfo. A fresh NetTask parses the plain body in doInBackground. doInUI
 * forwards that value as it is, while onErray puts in ReturnCode -1 and the busy message when
 * nothing was parsed.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.MyBusControl;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusInfoResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class SearchBusInfoModel extends BaseModel {

	/**
	 * Passed to the NetTask constructor.
	 */
	private Context mContext;

	public SearchBusInfoModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.mContext = mContext;
	}

	/**
	 * 公交信息发布查询接口
	 * 
	 * @param url
	 * @param params
	 */
	public void doSearchBusInfo(String url, Map<String, Object> params) {
		LogUtil.v("公交信息发布查询接口url--"
				+ HttpUtils.getUrl("http://traffic.example:8070/transit3/services/BusService/SearchBusInfo", params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(new NetTask(mContext) {
			SearchBusInfoResult mSearchBusInfo;

			@Override
			public void doInUI(Response response, Integer transfromData) {
				LogUtil.v("doSearchBusInfo 请求 ===> onFinish");

				// Reports to MyBusControl, the same type MyBusModel reports to, so one control
				// takes both bus-info results and reminder reports.
				if (mBaseControl != null && isClassName(MyBusControl.class)) {
					((MyBusControl) mBaseControl).onSearchBusInfo(mSearchBusInfo);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doSearchBusInfo 请求" + response.plain());
				// The parsed result is kept in the task field for doInUI to read.
				mSearchBusInfo = SAXManageUtil.getParseInstance().onGetObject(response.plain(),
						SearchBusInfoResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// The fallback exists only on this error path; doInUI forwards a null result as it
				// is.
				if (mSearchBusInfo == null) {
					mSearchBusInfo = new SearchBusInfoResult();
					mSearchBusInfo.ReturnCode = -1;
					mSearchBusInfo.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(MyBusControl.class)) {
					((MyBusControl) mBaseControl).onSearchBusInfo(mSearchBusInfo);
				}
				LogUtil.e("doSearchBusInfo请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}
}
