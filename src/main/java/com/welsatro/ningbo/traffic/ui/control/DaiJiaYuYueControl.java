/*
 * Loads service shops and the evaluation options for the view through a single DaiJiaYuYueModel
 * built with this control. onDaiJiaShopResult and onEveluationResult forward the parsed results to
 * IDaiJiaYuYueFragment. Both requests share the model, so destroying it ends both.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaEvaluation;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaShop;
import com.welsatro.ningbo.traffic.ui.model.DaiJiaYuYueModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IDaiJiaYuYueFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 代驾预约control
 *
 */
public class DaiJiaYuYueControl extends BaseControl{

	private IDaiJiaYuYueFragment mIDaiJiaYuYueFragment;
	private DaiJiaYuYueModel mDaiJiaYuYueModel;
	
	public DaiJiaYuYueControl(IDaiJiaYuYueFragment iDaiJiaYuYueFragment,Context context){
		this.mIDaiJiaYuYueFragment = iDaiJiaYuYueFragment;
		this.mContext = context;
		mDaiJiaYuYueModel = new DaiJiaYuYueModel(this,mContext);
	}
	
	/**
	 * 代驾店列表
	 * @param AreaId 地区
	 * @param ServiceTypeId  一级类型
	 * @param ChildServiceTypeId  二级类型
	 * @param SortingType
	 * @param SortingContent
	 * @param Currentrecordno	
	 * @param Recordnum
	 * @param ServiceShopId
	 * @param UserLon	用户经度
	 * @param UserLat	用户纬度
	 */
	public void doDaiJiaShopRequest(String AreaId,String ServiceTypeId,String ChildServiceTypeId,String SortingType,
			String SortingContent,String Currentrecordno,String Recordnum,String ServiceShopId,double UserLon,double UserLat){
		Map<String, Object> params = new HashMap<>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		// The server field names differ from the parameter names: AreaId is sent as CityId, and
		// ServiceShopId as DriverServiceShopId.
		params.put("CityId", AreaId);
		params.put("ServiceTypeId", ServiceTypeId);
		params.put("ChildServiceTypeId", ChildServiceTypeId);
		params.put("SortingType", SortingType);
		params.put("SortingContent", SortingContent);
		params.put("Currentrecordno", Currentrecordno);
		params.put("Recordnum", Recordnum);
		params.put("DriverServiceShopId", ServiceShopId);
		// Coordinates go in as boxed Double values, while the filter, sort and paging fields are
		// strings passed through unchanged.
		params.put("UserLon", UserLon);
		params.put("UserLat", UserLat);
		mDaiJiaYuYueModel.doShopRequest("http://www.transit-portal.example:8070/portal/services/DaijiaWebService/getdriverserviceshop", params);
	}
	
	public void onDaiJiaShopResult(DaiJiaShop mDaiJiaShop){
		mIDaiJiaYuYueFragment.onShopResult(mDaiJiaShop);
	}
	
	/**
	 * 请求评价星级和内容
	 */
	public void doEveluationRequest(){
		// Takes no filter; it sends only the phone type and IMSI, without the device id.
		Map<String, Object> params = new HashMap<>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		mDaiJiaYuYueModel.doEvaluationRequest("http://www.transit-portal.example:8070/portal/services/DaijiaWebService/getdriverappraise", params);
	}
	
	public void onEveluationResult(DaiJiaEvaluation mDaiJiaEvaluation){
		mIDaiJiaYuYueFragment.onEvaluationResult(mDaiJiaEvaluation);
	}
	
	@Override
	public void onDestroy() {
		// Releases the shared model, then the view, then the base context. The null check means a
		// repeated call skips the model.
		if(mDaiJiaYuYueModel != null){
			mDaiJiaYuYueModel.onDestroy();
			mDaiJiaYuYueModel = null;
		}
		mIDaiJiaYuYueFragment = null;
		super.onDestroy();
	}
}
