/*
 * Requests traffic video entries, either one or all of them, and delivers the VedioResult to an
 * IRoadVideo listener. The RoadVideoModel created in the constructor does the request and calls
 * back onVideoResult. onDestroy releases the model and then the listener.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.model.RoadVideoModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadVideo;

import java.util.HashMap;
import java.util.Map;

public class RoadVedioControl extends BaseControl {

	private RoadVideoModel mVideoModel;
	private IRoadVideo mIRoadVideo;

	public RoadVedioControl(IRoadVideo mIRoadVideo, Context context) {
		this.mIRoadVideo = mIRoadVideo;
		this.mContext = context;
		mVideoModel = new RoadVideoModel(this, mContext);
	}

	/**
	 * GetType is stored as a boxed Integer and QueryContent as given, with no checks. The IMSI and
	 * device ID are read from CommonSharedPrefer again on every call.
	 */
	public void doVideoRequest(int GetType, String QueryContent) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		params.put("GetType", GetType);// 1:为查询单个 2：查询所有
		params.put("QueryContent", QueryContent);
		mVideoModel.doVideoRequest("http://www.traffic.example:8070/svc3/services/BaseDataService/getallvideo", params);
	}

	public void onVideoResult(VedioResult mVedioResult) {
		mIRoadVideo.onVideoResult(mVedioResult);
	}

	/**
	 * The order is the model first, then the listener, then the base cleanup. Because of the null
	 * check, a second call skips the model branch.
	 */
	@Override
	public void onDestroy() {
		if (mVideoModel != null) {
			mVideoModel.onDestroy();
			mVideoModel = null;
		}
		mIRoadVideo = null;
		super.onDestroy();
	}
}
