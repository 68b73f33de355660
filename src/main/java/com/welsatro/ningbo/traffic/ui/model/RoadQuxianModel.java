/*
 * Requests Quxian data and hands a QuXianResult to a RoadQuxianControl. The NetTask's
 * doInBackground parses the plain body into mQuXianResult. Before calling onQuxianResult, doInUI
 * and onErray both replace a missing result with ReturnCode -1 and the busy message, so the
 * control never receives null from this class.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.RoadQuxianControl;
import com.welsatro.ningbo.traffic.ui.entity.QuXianResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class RoadQuxianModel extends BaseModel {

	/**
	 * Handed to the NetTask constructor.
	 */
	private Context context;
	
	public RoadQuxianModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		context = mContext;
	}
	
	public void doQuxianRequest(String url, Map<String, Object> params) {
		// Logs the request address that HttpUtils.getUrl builds from url and params.
		LogUtil.v("区县信息请求获取doQuxianRequest:------" + HttpUtils.getUrl(url, params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(false, new NetTask(context) {
			
			QuXianResult mQuXianResult;
			
			@Override
			public void doInUI(Response response, Integer data) {
				LogUtil.v("doQuxianRequest 请求 ===> onFinish");
				// Covers the case where parsing left the field unset, so the control call below
				// never passes null.
				if (mQuXianResult == null) {
					mQuXianResult = new QuXianResult();
					mQuXianResult.ReturnCode = -1;
					mQuXianResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(RoadQuxianControl.class)) {
					((RoadQuxianControl)mBaseControl).onQuxianResult(mQuXianResult);
				}
			}
			
			@Override
			public void doInBackground(Response response) {
				LogUtil.v("doQuxianRequest请求成功==========:" + response.plain());
				mQuXianResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), QuXianResult.class);
				super.doInBackground(response);
			}
			
			@Override
			public void onErray(Response response) {
				// The base error handling runs first, followed by the same fallback and callback
				// as doInUI.
				super.onErray(response);
				if (mQuXianResult == null) {
					mQuXianResult = new QuXianResult();
					mQuXianResult.ReturnCode = -1;
					mQuXianResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(RoadQuxianControl.class)) {
					((RoadQuxianControl)mBaseControl).onQuxianResult(mQuXianResult);
				}
				LogUtil.e("doQuxianRequest请求失败----" + response.code + "---" + response.msg + "---"
						+ response.plain());
			}
		});
	}
}
