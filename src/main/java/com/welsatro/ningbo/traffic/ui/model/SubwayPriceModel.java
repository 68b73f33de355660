/*
 * Fetches subway fare data with one GET request, parses the reply in the background, and gives the
 * result to a SubwayPriceControl. Both the finish and error callbacks replace a missing result
 * with a ReturnCode -1 object that carries a "service busy, try again later" message, so the
 * control does not receive null from them.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.SubwayPriceControl;
import com.welsatro.ningbo.traffic.ui.entity.SubwayPriceResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 地铁票价Model
 * 
 */
public class SubwayPriceModel extends BaseModel {

	/**
	 * Kept for building the NetTask of each request.
	 */
	private Context context;

	public SubwayPriceModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	public void doSubwayPriceRequest(String url, Map<String, Object> params) {
		// The url is logged together with its params before the request is sent.
		LogUtil.v("地铁票价url--" + HttpUtils.getUrl(url, params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(new NetTask(context) {

			// Shared by all three callbacks; it stays null if the reply could not be parsed into a
			// result.
			SubwayPriceResult mSubwayPriceResult;

			// 成功
			public void doInBackground(Response response) {
				mSubwayPriceResult = SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(), SubwayPriceResult.class);
				super.doInBackground(response);
			}

			// 结束
			public void doInUI(Response response, Integer code) {
				LogUtil.v("doVehicleServiceShopRequest 请求 ===> onFinish");
				// A ReturnCode of -1 tells the control that the request failed, and the message
				// text is for display.
				if (mSubwayPriceResult == null) {
					mSubwayPriceResult = new SubwayPriceResult();
					mSubwayPriceResult.ReturnCode = -1;
					mSubwayPriceResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// The result goes out only when the control exists and is a SubwayPriceControl;
				// otherwise it is dropped.
				if (mBaseControl != null
						&& isClassName(SubwayPriceControl.class)) {
					((SubwayPriceControl) mBaseControl)
							.onSubPriceResult(mSubwayPriceResult);
				}
			}

			public void onErray(Response response) {
				super.onErray(response);
				// The same fallback as in doInUI, so an error still reaches the control with
				// ReturnCode -1 instead of null.
				if (mSubwayPriceResult == null) {
					mSubwayPriceResult = new SubwayPriceResult();
					mSubwayPriceResult.ReturnCode = -1;
					mSubwayPriceResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null
						&& isClassName(SubwayPriceControl.class)) {
					((SubwayPriceControl) mBaseControl)
							.onSubPriceResult(mSubwayPriceResult);
				}
			}
		});
	}

}
