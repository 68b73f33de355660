/*
 * Fetches road video data and delivers a VedioResult to a RoadVedioControl. doInBackground parses
 * the plain response into the task's field. doInUI and onErray both replace a null result with
 * ReturnCode -1 and the busy message before calling onVideoResult, so the control always gets an
 * object.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.RoadVedioControl;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class RoadVideoModel extends BaseModel {

	/**
	 * Handed to the NetTask constructor.
	 */
	private Context context;

	public RoadVideoModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		context = mContext;
	}

	public void doVideoRequest(String url, Map<String, Object> params) {
		LogUtil.v("doVideoRequest请求:" + HttpUtils.getUrl(url, params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(false, new NetTask(context) {

			VedioResult mVedioResult;

			@Override
			public void doInUI(Response response, Integer transfromData) {
				// response.isCache() changes only the log text; cached and fresh responses take
				// the same path to the control.
				if (!response.isCache()) {
					LogUtil.v("doVideoRequest 请求 ===> onFinish" + response.isCache());
				} else {
					LogUtil.v("缓存 ===> onFinish" + response.isCache());
				}

				// A null field means parsing produced nothing, so the control gets ReturnCode -1
				// and the busy message instead.
				if (mVedioResult == null) {
					mVedioResult = new VedioResult();
					mVedioResult.ReturnCode = -1;
					mVedioResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}

				if (mBaseControl != null && isClassName(RoadVedioControl.class)) {
					((RoadVedioControl) mBaseControl).onVideoResult(mVedioResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("doVideoRequest请求成功==========:" + response.plain());
				mVedioResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), VedioResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				// After the base error handling, a null result becomes ReturnCode -1 and goes to
				// onVideoResult, the same method doInUI uses.
				super.onErray(response);
				if (mVedioResult == null) {
					mVedioResult = new VedioResult();
					mVedioResult.ReturnCode = -1;
					mVedioResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}

				if (mBaseControl != null && isClassName(RoadVedioControl.class)) {
					((RoadVedioControl) mBaseControl).onVideoResult(mVedioResult);
				}
				LogUtil.e("doVideoRequest请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}
}
