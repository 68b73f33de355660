/*
 * Fetches information about the area around a subway station with one GET request, parses the
 * reply in the background, and gives it to a SubwayStationRoundInfoResultControl through
 * onSubRailInfoResult. Both the finish and error callbacks swap a missing result for a ReturnCode
 * -1 object with a "service busy, try again later" message, so the control does not get null from
 * them.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.SubwayStationRoundInfoResultControl;
import com.welsatro.ningbo.traffic.ui.entity.SubwayStationRoundInfoResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 获取地铁周边的基本信息Model
 * 
 */
public class SubwayStationRoundInfoResultModel extends BaseModel {

	/**
	 * Kept for building the NetTask of each request.
	 */
	private Context context;

	public SubwayStationRoundInfoResultModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	/**
	 * The method is named doSubwayRailInfoRequest but asks for station surroundings and parses the
	 * reply as SubwayStationRoundInfoResult.
	 */
	public void doSubwayRailInfoRequest(String url, Map<String, Object> params) {
		LogUtil.v("获取地铁周边的基本信息url--" + HttpUtils.getUrl(url, params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(new NetTask(context) {

			// Shared by the callbacks; it stays null if the reply does not parse.
			SubwayStationRoundInfoResult mSubwayStationRoundInfoResult;

			// 成功
			public void doInBackground(Response response) {

				mSubwayStationRoundInfoResult = SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(),SubwayStationRoundInfoResult.class);
				super.doInBackground(response);
			}

			// 结束
			public void doInUI(Response response, Integer code) {
				// With no parsed result, a failure result with ReturnCode -1 and the busy message
				// is built so that the control always has something to show.
				if (mSubwayStationRoundInfoResult == null) {
					mSubwayStationRoundInfoResult = new SubwayStationRoundInfoResult();
					mSubwayStationRoundInfoResult.ReturnCode = -1;
					mSubwayStationRoundInfoResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// The result goes out only when the control exists and is a
				// SubwayStationRoundInfoResultControl.
				if (mBaseControl != null
						&& isClassName(SubwayStationRoundInfoResultControl.class)) {
					((SubwayStationRoundInfoResultControl) mBaseControl)
							.onSubRailInfoResult(mSubwayStationRoundInfoResult);
				}
			}

			public void onErray(Response response) {
				super.onErray(response);
				// An error takes the same fallback, so the control still gets either the result
				// parsed earlier or the ReturnCode -1 placeholder.
				if (mSubwayStationRoundInfoResult == null) {
					mSubwayStationRoundInfoResult = new SubwayStationRoundInfoResult();
					mSubwayStationRoundInfoResult.ReturnCode = -1;
					mSubwayStationRoundInfoResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null
						&& isClassName(SubwayStationRoundInfoResultControl.class)) {
					((SubwayStationRoundInfoResultControl) mBaseControl)
							.onSubRailInfoResult(mSubwayStationRoundInfoResult);
				}
			}
		});
	}

}
