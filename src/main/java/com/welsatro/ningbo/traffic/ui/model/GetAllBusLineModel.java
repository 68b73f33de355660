/*
 * Fetches every bus line with one GET request and hands the parsed AllBusLineResult to a
 * MyBusControl through onGetAllBusLine. The anonymous NetTask parses the plain response text with
 * SAXManageUtil in doInBackground and keeps the result in a field. doInUI forwards that field as
 * it is, possibly null, while onErray first substitutes a ReturnCode -1 result with a service-busy
 * message.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.MyBusControl;
import com.welsatro.ningbo.traffic.ui.entity.AllBusLineResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 获取所有公交线路
 */
public class GetAllBusLineModel extends BaseModel{
	
	private Context mContext;

	public GetAllBusLineModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.mContext = mContext;
	}
	
	public void doGetAllBusLine(String mRequestUrl,final Map<String, Object> mParams) {
		LogUtil.v("所有公交路线获取url--" + HttpUtils.getUrl("http://traffic-service.example:8070/svc3/services/BusService/GetAllBusLine", mParams));
		DhNet net = new DhNet(mRequestUrl, mParams);
		net.doGet(new NetTask(mContext) {
			AllBusLineResult mAllBusLineResult;

			@Override
			public void doInUI(Response arg0, Integer arg1) {
				LogUtil.v("doGetAllBusLine 请求 ===> onFinish");
				// Delivery needs a non-null control that isClassName accepts as MyBusControl; that
				// check guards the cast below.
				if (mBaseControl != null && isClassName(MyBusControl.class)) {
					((MyBusControl) mBaseControl).onGetAllBusLine(mAllBusLineResult);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doGetAllBusLine 请求"+ response.plain());
				mAllBusLineResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(),AllBusLineResult.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// A failed request keeps any parsed result and otherwise builds the fallback, so
				// the control still receives an object through the same method as on success.
				if (mAllBusLineResult == null) {
					mAllBusLineResult = new AllBusLineResult();
					mAllBusLineResult.ReturnCode = -1;
					mAllBusLineResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(MyBusControl.class)) {
					((MyBusControl) mBaseControl).onGetAllBusLine(mAllBusLineResult);
				}
				LogUtil.e("doGetAllBusLine请求失败----" + response.code + "---"+ response.msg + "---" + response.plain());
			}
		});
	}
}
