/*
 * Fetches basic subway line information with one GET request, parses the reply in the background,
 * and gives the result to a SubwayRailInfoControl. If the reply cannot be parsed, or an error
 * occurs, the control instead gets a placeholder result with ReturnCode -1 and a "service busy,
 * try again later" message, so it does not receive null from these callbacks.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.SubwayRailInfoControl;
import com.welsatro.ningbo.traffic.ui.entity.SubwayRailInfoResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 地铁基本信息获取Model
 * 
 */
public class SubwayRailInfoModel extends BaseModel {

	/**
	 * Kept for building the NetTask of each request.
	 */
	private Context context;

	public SubwayRailInfoModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	public void doSubwayRailInfoRequest(String url, Map<String, Object> params) {
		// The url is logged together with its params before the request is sent.
		LogUtil.v("地铁基本信息获取url--" + HttpUtils.getUrl(url, params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(true, new NetTask(context) {
			// Shared by the callbacks; it stays null if parsing gives nothing.
			SubwayRailInfoResult mSubwayRailInfoResult;

			// 成功
			public void doInBackground(Response response) {

				mSubwayRailInfoResult = SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(),
								SubwayRailInfoResult.class);
				super.doInBackground(response);
			}

			// 结束
			public void doInUI(Response response, Integer code) {
				LogUtil.v("doVehicleServiceShopRequest 请求 ===> onFinish");
				// When parsing gives nothing, a failure result with ReturnCode -1 is built so that
				// the control can show the busy message.
				if (mSubwayRailInfoResult == null) {
					mSubwayRailInfoResult = new SubwayRailInfoResult();
					mSubwayRailInfoResult.ReturnCode = -1;
					mSubwayRailInfoResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// The result goes out only when the control exists and is a SubwayRailInfoControl.
				if (mBaseControl != null
						&& isClassName(SubwayRailInfoControl.class)) {
					((SubwayRailInfoControl) mBaseControl)
							.onSubRailInfoResult(mSubwayRailInfoResult);
				}
			}

			public void onErray(Response response) {
				super.onErray(response);
				// An error takes the same fallback as doInUI. A result parsed before the error is
				// kept and passed on unchanged.
				if (mSubwayRailInfoResult == null) {
					mSubwayRailInfoResult = new SubwayRailInfoResult();
					mSubwayRailInfoResult.ReturnCode = -1;
					mSubwayRailInfoResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null
						&& isClassName(SubwayRailInfoControl.class)) {
					((SubwayRailInfoControl) mBaseControl)
							.onSubRailInfoResult(mSubwayRailInfoResult);
				}
			}
		});
	}

}
