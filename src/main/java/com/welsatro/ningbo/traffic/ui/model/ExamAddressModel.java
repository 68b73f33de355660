/*
 * Fetches exam site information with one GET request and passes the parsed ExamAddressResult to an
 * ExamAddressControl through onExamAddres. The anonymous NetTask parses the plain response text
 * with SAXManageUtil in doInBackground and keeps the result in a field for doInUI or onErray. Only
 * onErray substitutes a ReturnCode -1 result with a service-busy message; doInUI forwards whatever
 * was parsed.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.ExamAddressControl;
import com.welsatro.ningbo.traffic.ui.entity.ExamAddressResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 考场地点信息
 */
public class ExamAddressModel extends BaseModel{
	
	private Context mContext;

	public ExamAddressModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.mContext = mContext;
	}
	
	
	public void doExamAddres(String mRequestUrl,final Map<String, Object> mParams) {
		LogUtil.v("考场地点信息接口url--" + HttpUtils.getUrl("http://traffic-service.example:8070/svc3/services/DrivingTestService/getExamAddress", mParams));
		DhNet net = new DhNet(mRequestUrl, mParams);
		net.doGet(false,new NetTask(mContext) {
			ExamAddressResult mExamAddressResult;

			@Override
			public void doInUI(Response arg0, Integer arg1) {
				LogUtil.v("doExamAddres 请求 ===> onFinish");
				// No fallback is built here, so onExamAddres must accept null when the response
				// did not parse.
				if (mBaseControl != null && isClassName(ExamAddressControl.class)) {
					((ExamAddressControl) mBaseControl).onExamAddres(mExamAddressResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doExamAddres 请求"+ response.plain());
				mExamAddressResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(),ExamAddressResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// On failure, any result already parsed is kept. Otherwise one is built with
				// ReturnCode -1, so the control receives a non-null object.
				if (mExamAddressResult == null) {
					mExamAddressResult = new ExamAddressResult();
					mExamAddressResult.ReturnCode = -1;
					mExamAddressResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(ExamAddressControl.class)) {
					((ExamAddressControl) mBaseControl).onExamAddres(mExamAddressResult);
				}
				LogUtil.e("doExamAddres请求失败----" + response.code + "---"+ response.msg + "---" + response.plain());
			}
		});
	}

}
