/*
 * Handles two requests for the view: a paged list of booked orders through DaiJiaYiYueModel, and
 * submitting a score for an order's driver through BaseResultModel. Each model is built with this
 * control, and the matching method forwards its result to IDaiJiaYiYueFragment. onDestroy tears
 * down both models before clearing the view and context.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaYiYue;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.model.DaiJiaYiYueModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IDaiJiaYiYueFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 代驾已约返回control
 *
 */
public class DaiJiaYiYueControl extends BaseControl {

	private IDaiJiaYiYueFragment mIDaiJiaYiYueFragment;
	private DaiJiaYiYueModel mDaiJiaYiYueModel;
	private BaseResultModel mBaseResultModel;
	
	public DaiJiaYiYueControl(IDaiJiaYiYueFragment iDaiJiaYiYueFragment,Context context){
		this.mIDaiJiaYiYueFragment = iDaiJiaYiYueFragment;
		this.mContext = context;
		mDaiJiaYiYueModel = new DaiJiaYiYueModel(this,mContext);
		mBaseResultModel = new BaseResultModel(this, mContext);
	}
	
	/**
	 * 请求已约
	 */
	public void doYiyueRequest(String Currentrecordno){
		Map<String, Object> params = new HashMap<>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		// Currentrecordno is the caller's paging position. The page size is fixed at 20 and is
		// sent as an Integer, unlike the string parameters.
		params.put("Currentrecordno", Currentrecordno);
		params.put("Recordnum", 20);
		mDaiJiaYiYueModel.doYiyueRequest("http://www.transit-portal.example:8070/portal/services/DaijiaWebService/getdriverorderinfo_page", params);
	}
	
	public void onYiyueResult(DaiJiaYiYue mDaiJiaYiYue){
		mIDaiJiaYiYueFragment.onYiyueResult(mDaiJiaYiYue);
	}
	
	/**
	 * 代驾评价
	 * @param OrderId 订单号
	 * @param DriverId 司机id
	 * @param Score
	 * @param AppraiseId 评价id
	 */
	public void doPingjia(String OrderId,String DriverId,String Score,String AppraiseId){
		Map<String, Object> params = new HashMap<>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		// Score and AppraiseId are passed through as given, with no range check here.
		params.put("OrderId", OrderId);
		params.put("DriverId", DriverId);
		params.put("Score", Score);
		params.put("AppraiseId", AppraiseId);
		mBaseResultModel.doBaseRequest("http://www.transit-portal.example:8070/portal/services/DaijiaWebService/driverpushscore", params);
	}
	
	/**
	 * Receives the result of doPingjia. List results arrive through onYiyueResult instead, because
	 * each request uses its own model.
	 */
	public void onPingjiaResult(BaseResult mBaseResult){
		mIDaiJiaYiYueFragment.onPingjiaResult(mBaseResult);
	}
	
	@Override
	public void onDestroy() {
		// Each model is destroyed and nulled separately, so a second onDestroy skips both and only
		// clears the view and context again.
		if(mDaiJiaYiYueModel != null){
			mDaiJiaYiYueModel.onDestroy();
			mDaiJiaYiYueModel = null;
		}
		if(mBaseResultModel != null){
			mBaseResultModel.onDestroy();
			mBaseResultModel = null;
		}
		mIDaiJiaYiYueFragment = null;
		super.onDestroy();
	}
}
