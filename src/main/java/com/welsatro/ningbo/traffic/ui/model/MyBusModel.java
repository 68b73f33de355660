/*
 * Reports an arrival-reminder action and forwards the parsed PostRecommandActionInfo to a
 * MyBusControl. A fresh NetTask parses the plain response in doInBackground, and doInUI passes
 * that value to onPostRecommandAction. On error the control is not called; the user sees a Toast
 * instead.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.MyBusControl;
import com.welsatro.ningbo.traffic.ui.entity.PostRecommandActionInfo;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class MyBusModel extends BaseModel {

	/**
	 * Also used by the error Toast, reached as MyBusModel.this.mContext from inside the NetTask.
	 */
	private Context mContext;

	public MyBusModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.mContext = mContext;
	}

	/**
	 * 到站提醒上报
	 * 
	 * @param url
	 * @param params
	 */
	public void doPostRecommandActionResult(String url, Map<String, Object> params) {
		LogUtil.v("到站提醒上报url--"
				+ HttpUtils.getUrl("http://traffic.example:8070/transit3/services/BusService/PostRecommandAction", params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(true, new NetTask(mContext) {
			PostRecommandActionInfo mPostRecommandActionInfo;

			@Override
			public void doInUI(Response response, Integer transfromData) {
				LogUtil.v("doPostRecommandActionResult 请求 ===> onFinish");

				// No fallback object is built, so onPostRecommandAction receives the parser's
				// result unchanged.
				if (mBaseControl != null && isClassName(MyBusControl.class)) {
					((MyBusControl) mBaseControl).onPostRecommandAction(mPostRecommandActionInfo);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 PostRecommandActionInfo 请求" + response.plain());
				mPostRecommandActionInfo = SAXManageUtil.getParseInstance().onGetObject(response.plain(),
						PostRecommandActionInfo.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				LogUtil.e("PostRecommandActionInfo请求失败----" + response.code + "---" + response.msg + "---"
						+ response.plain());
				// This is the only error feedback from this model, because nothing is passed to
				// the control on failure.
				Toast.makeText(MyBusModel.this.mContext, "网络请求异常，请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
