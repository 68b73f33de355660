/*
 * Fetches long-distance bus data with DhNet directly instead of through a model class.
 * doGetBusInfo and doLongDistanceBus each build a parameter map and pass it, with the service
 * address, to a matching method that issues the GET. Each request uses an anonymous NetTask:
 * doInBackground parses the plain response into a result object, and doInUI or onErray delivers
 * that object to the IGetBusInfo view. When parsing produced nothing, the view gets a result with
 * ReturnCode -1 and a busy message. onDestroy clears both the context and the view.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;
import android.util.Log;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GetBusInfoResult;
import com.welsatro.ningbo.traffic.ui.entity.LongDistanceBusResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;
import com.welsatro.ningbo.traffic.ui.view.inf.IGetBusInfo;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class BusInfoControl extends BaseControl {

	private IGetBusInfo mIGetBusInfo;
	
	/**
	 * Unlike the model-based controls, nothing is created here; the context is only checked when a
	 * request is sent.
	 */
	public BusInfoControl(IGetBusInfo iGetBusInfo,Context context){
		this.mIGetBusInfo = iGetBusInfo;
		this.mContext = context;

	}
	/**
	 * 请求url
	 * @param CityId
	 * @param Oriqin
	 * @param Destination
	 * @param BusTime
	 * @param Currentrecordno
	 * @param Recordnum
	 * @param dialog 
	 */
	public void doGetBusInfo(String CityId,String Oriqin,String Destination,String BusTime,String Currentrecordno,String Recordnum,boolean dialog){
		Map<String, Object> message_params = new HashMap<String, Object>();
		message_params.put("PhoneType", 0);
		String imsi = CommonSharedPrefer.getDeviceIMSI(mContext);
		// A null IMSI is replaced by an empty string before it goes into the map.
		if(imsi == null){
			imsi = "";
		}
		message_params.put("Imsi",imsi);
		message_params.put("CityId", CityId);
		message_params.put("Oriqin", Oriqin);
		message_params.put("Destination", Destination);
		message_params.put("BusTime", BusTime);
		message_params.put("Currentrecordno", "");
		message_params.put("Recordnum", "");
		onGetBusInfo("http://www.transit-portal.example:8070/portal/services/StationService/getLDBusInfo", message_params,dialog);
		
	}
	
	/**
	 * dialog is passed straight to doGet, and the log line shows the full URL built from the same
	 * params.
	 */
	public void onGetBusInfo(String url,Map<String, Object> params,boolean dialog) {
		// After onDestroy the context is null, so the request is dropped with a log entry instead
		// of building a NetTask without a context.
		if(mContext==null){
			Log.e("wwq", "context为空");
			return;
		}
		LogUtil.v("大巴数据请求url:"+HttpUtils.getUrl(url, params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(dialog,new NetTask(mContext) {
			// Holds the parse result between the background step and the UI or error step of this
			// one request. Each call creates its own task and therefore its own field.
			GetBusInfoResult mGetBusInfoResult;
			@Override
			public void doInBackground(Response response) {
				LogUtil.v("大巴数据:"+response.plain());
				// If the parser returns null, the fallback in doInUI or onErray is used.
				mGetBusInfoResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), GetBusInfoResult.class);
				super.doInBackground(response);
			}
			
			@Override
			public void doInUI(Response response, Integer transfered) {
				// The view always receives a non-null result: a failed parse becomes ReturnCode -1
				// with the busy message.
				if(mGetBusInfoResult == null){
					mGetBusInfoResult = new GetBusInfoResult();
					mGetBusInfoResult.ReturnCode = -1;
					mGetBusInfoResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				mIGetBusInfo.OnGetBusInfo(mGetBusInfoResult);
			}
			
			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// If doInBackground never set the field, the view gets the same -1 fallback here.
				// If parsing had already set it, that parsed result is passed instead.
				if(mGetBusInfoResult == null){
					mGetBusInfoResult = new GetBusInfoResult();
					mGetBusInfoResult.ReturnCode = -1;
					mGetBusInfoResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				mIGetBusInfo.OnGetBusInfo(mGetBusInfoResult);
			}
		});
		
	}
	
	/**
	 * 长途客运站关键字查询
	 * @param CityId 地区
	 * @param Destination 目的地
	 * @param dialog	是否显示进度条
	 */
	public void doLongDistanceBus(String CityId,String Destination,boolean dialog){
		Map<String, Object> message_params = new HashMap<String, Object>();
		message_params.put("PhoneType", 0);
		String imsi = CommonSharedPrefer.getDeviceIMSI(mContext);
		if(imsi == null){
			imsi = "";
		}
		message_params.put("Imsi",imsi);
		message_params.put("CityId", CityId);
		message_params.put("Destination", Destination);
		OnLongDistanceBus("http://www.transit-portal.example:8070/portal/services/StationService/getLDBusStation", message_params,dialog);
	}
	
	/**
	 * Follows the same flow as onGetBusInfo, but for the keyword station search. It parses into
	 * LongDistanceBusResult and reports through OnLongDistanceBus.
	 */
	public void OnLongDistanceBus(String url,Map<String, Object> params,boolean dialog) {
		if(mContext==null){
			Log.e("wwq", "context为空");
			return;
		}
		LogUtil.v("发车站售票日期请求url:"+HttpUtils.getUrl(url, params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(dialog,new NetTask(mContext) {
			LongDistanceBusResult mLongDistanceBusResult;
			@Override
			public void doInBackground(Response response) {
				LogUtil.v("车票发售日期:"+response.plain());
				mLongDistanceBusResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), LongDistanceBusResult.class);
				super.doInBackground(response);
			}
			
			@Override
			public void doInUI(Response response, Integer transfered) {
				// Same fallback as the bus info request: ReturnCode -1 with the busy message.
				if(mLongDistanceBusResult == null){
					mLongDistanceBusResult = new LongDistanceBusResult();
					mLongDistanceBusResult.ReturnCode = -1;
					mLongDistanceBusResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				mIGetBusInfo.OnLongDistanceBus(mLongDistanceBusResult);
			}
			
			@Override
			public void onErray(Response response) {
				super.onErray(response);
				if(mLongDistanceBusResult == null){
					mLongDistanceBusResult = new LongDistanceBusResult();
					mLongDistanceBusResult.ReturnCode = -1;
					mLongDistanceBusResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				mIGetBusInfo.OnLongDistanceBus(mLongDistanceBusResult);			}
		});
	}
	
	/**
	 * 销毁control回调
	 */
	@Override
	public void onDestroy() {
		// Clears the context first, so both request-sending methods return early for any later
		// request.
		super.onDestroy();
		mIGetBusInfo = null;
	}
}
