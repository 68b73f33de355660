/*
 * Fetches subway scenery information with one GET request, parses the reply in the background, and
 * gives it to a SubwayRailSceneryResultControl. Both the finish and error callbacks swap a missing
 * result for a ReturnCode -1 object with a "service busy, try again later" message, so the control
 * does not get null from them.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.SubwayRailSceneryResultControl;
import com.welsatro.ningbo.traffic.ui.entity.SubwayRailSceneryResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 地铁风景Model
 * 
 */
public class SubwayRailSceneryResultModel extends BaseModel {

	/**
	 * Kept for building the NetTask of each request.
	 */
	private Context context;

	public SubwayRailSceneryResultModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	public void doSubwayRailSceneryRequest(String url, Map<String, Object> params) {
		// The url is logged together with its params before the request is sent.
		LogUtil.v("获取地铁风景url--" + HttpUtils.getUrl(url, params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(true,new NetTask(context) {

			// Written in the background callback and read by doInUI and onErray; it is null when
			// parsing gives nothing.
			SubwayRailSceneryResult mSubwayRailSceneryResult;

			// 成功
			public void doInBackground(Response response) {

				mSubwayRailSceneryResult = SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(),SubwayRailSceneryResult.class);
				super.doInBackground(response);
			}

			// 结束
			public void doInUI(Response response, Integer code) {
				// A missing result becomes a failure object with ReturnCode -1, which the control
				// can tell apart from a success.
				if (mSubwayRailSceneryResult == null) {
					mSubwayRailSceneryResult = new SubwayRailSceneryResult();
					mSubwayRailSceneryResult.ReturnCode = -1;
					mSubwayRailSceneryResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// The result goes out only when the control exists and is a
				// SubwayRailSceneryResultControl; otherwise it is dropped.
				if (mBaseControl != null
						&& isClassName(SubwayRailSceneryResultControl.class)) {
					((SubwayRailSceneryResultControl) mBaseControl)
							.onSubRailSceneryResult(mSubwayRailSceneryResult);
				}
			}

			public void onErray(Response response) {
				super.onErray(response);
				// An error takes the same fallback, so the control still receives a result, either
				// the one parsed earlier or the ReturnCode -1 placeholder.
				if (mSubwayRailSceneryResult == null) {
					mSubwayRailSceneryResult = new SubwayRailSceneryResult();
					mSubwayRailSceneryResult.ReturnCode = -1;
					mSubwayRailSceneryResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null
						&& isClassName(SubwayRailSceneryResultControl.class)) {
					((SubwayRailSceneryResultControl) mBaseControl)
							.onSubRailSceneryResult(mSubwayRailSceneryResult);
				}
			}
		});
	}

}
