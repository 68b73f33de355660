/*
 * Builds parameter maps for bus-service requests, hands each to one of five model objects, and
 * relays results from the on-prefixed methods to the activity interface. The constructor creates
 * every model with this controller and the activity's Context. Every request starts with the same
 * two entries: PhoneType fixed at 0 and the device IMSI read from shared preferences, followed by
 * its own arguments. onDestroy tears down the models and drops the activity reference, so it must
 * follow the last request and callback.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.AllBusLineResult;
import com.welsatro.ningbo.traffic.ui.entity.ArroundBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.PostRecommandActionInfo;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusInfoResult;
import com.welsatro.ningbo.traffic.ui.model.ArroundBusStationAllLineModel;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.model.GetAllBusLineModel;
import com.welsatro.ningbo.traffic.ui.model.MyBusModel;
import com.welsatro.ningbo.traffic.ui.model.SearchBusInfoModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IMyBusActivity;

import java.util.HashMap;
import java.util.Map;

public class MyBusControl extends BaseControl {
	
	/**
	 * Receiver of every result passed on by the on-prefixed methods; it is null after onDestroy,
	 * so calling those methods then would throw NullPointerException.
	 */
	private IMyBusActivity mIMyBusActivity;
	private BaseResultModel mBaseResultModel;
	private MyBusModel mMyBusModel;
	private GetAllBusLineModel mGetAllBusLineModel;
	private SearchBusInfoModel mSearchBusInfoModel;
	private ArroundBusStationAllLineModel mArroundBusStationAllLineModel;
	
	public MyBusControl(IMyBusActivity mIMyBusActivity){
		super();
		this.mIMyBusActivity = mIMyBusActivity;
		// The cast throws ClassCastException unless the activity implementation is also an Android
		// Context, and it must run before the models are built so they receive a non-null Context.
		this.mContext = (Context)mIMyBusActivity;
		mBaseResultModel = new BaseResultModel(this,mContext);
		mMyBusModel = new MyBusModel(this,mContext);
		mGetAllBusLineModel = new GetAllBusLineModel(this,mContext);
		mSearchBusInfoModel = new SearchBusInfoModel(this,mContext);
		mArroundBusStationAllLineModel = new ArroundBusStationAllLineModel(this,mContext);
	}

	/**
	 * Sends PhoneType, Imsi and CityId to the GetAllBusLine endpoint; CityId is stored as given,
	 * and HashMap accepts a null value without complaint.
	 */
	public void doGetAllBusLine(String CityId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId",CityId);
		mGetAllBusLineModel.doGetAllBusLine("http://www.traffic-service.example:8070/service3/services/BusService/GetAllBusLine", params);
	}

	public void onGetAllBusLine(AllBusLineResult mAllBusLineResult){
		mIMyBusActivity.onGetAllBusLine(mAllBusLineResult);
	}
	
	/**
	 * Adds CityId and Page to the base entries, both unchanged strings, so any page numbering or
	 * range check is left to the caller.
	 */
	public void doSearchBusInfo(String CityId,String Page){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId",CityId);
		params.put("Page", Page);
		mSearchBusInfoModel.doSearchBusInfo("http://www.traffic-service.example:8070/service3/services/BusService/SearchBusInfo", params);
	}
	
	public void onSearchBusInfo(SearchBusInfoResult mSearchBusInfo){
		mIMyBusActivity.onSearchBusInfo(mSearchBusInfo);
	}
	
	/**
	 * Count and StationName join CityId on top of the base entries; all three stay strings, so
	 * this method does no numeric or empty-name checking.
	 */
	public void doArroundBusStationAllLine(String CityId,String Count,String StationName){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("Count", Count);
		params.put("StationName", StationName);
		mArroundBusStationAllLineModel.doArroundBusStationAllLine("http://www.traffic-service.example:8070/service3/services/BusService/ArroundBusStationAllLine", params);
	}
	
	public void onArroundBusStationAllLine(ArroundBusStationAllLineResult mArroundBusStationAllLine){
		mIMyBusActivity.onArroundBusStationAllLine(mArroundBusStationAllLine);
	}
	
	/**
	 * Deletion goes through the generic BaseResultModel rather than a dedicated model, and the
	 * matching onDeleteRecommand takes the plain BaseResult type.
	 */
	public void doDeleteRecommand(String CityId,String DeleteRecommandId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId",CityId);
		params.put("DeleteRecommandId",DeleteRecommandId);
		mBaseResultModel.doBaseRequest("http://www.traffic-service.example:8070/service3/services/BusService/DeleteRecommand", params);
	}
	
	/**
	 * Builds the largest map, fourteen entries: the two base entries plus twelve keyed fields. The
	 * keys are sent with the spellings shown, such as PierodTime and FISREPEAT, so renaming one
	 * changes the request.
	 */
	public void doPostRecommandAction(String CityId,String LineId, String Direction, String StationId, String StartTime, String PierodTime, String IfOpen, 
			String IfLastOpen, String PhoneNumber, String FISREPEAT, String NumOfBefore,String RecommandId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId",CityId);
		params.put("LineId",LineId);
		params.put("Direction",Direction);
		params.put("StationId",StationId);
		params.put("StartTime",StartTime);
		params.put("PierodTime",PierodTime);
		params.put("IfOpen", "1");
		params.put("IfLastOpen",IfLastOpen);
		params.put("PhoneNumber",PhoneNumber);
		params.put("FISREPEAT",FISREPEAT);
		params.put("NumOfBefore",NumOfBefore);
		params.put("RecommandId",RecommandId);
		mMyBusModel.doPostRecommandActionResult("http://www.traffic-service.example:8070/service3/services/BusService/PostRecommandAction", params);
	}
	
	public void onDeleteRecommand(BaseResult result){
		mIMyBusActivity.onDeleteRecommand(result);
	}
	
	public void onPostRecommandAction(PostRecommandActionInfo mPostRecommandActionInfo){
		mIMyBusActivity.onPostRecommandAction(mPostRecommandActionInfo);
	}
	
    /**
     * Each model is destroyed and then nulled behind a null check, so a repeated call skips them;
     * the activity reference is cleared before the base class teardown runs.
     */
    @Override
    public void onDestroy() {
       	 if (mMyBusModel != null) {
        	 mMyBusModel.onDestroy();
        	 mMyBusModel = null;
         }  
         if (mBaseResultModel != null) {
        	 mBaseResultModel.onDestroy();
        	 mBaseResultModel = null;
         }
         if (mGetAllBusLineModel != null) {
        	 mGetAllBusLineModel.onDestroy();
        	 mGetAllBusLineModel = null;
         }
         if (mSearchBusInfoModel != null) {
        	 mSearchBusInfoModel.onDestroy();
        	 mSearchBusInfoModel = null;
         }
         if (mArroundBusStationAllLineModel != null) {
        	 mArroundBusStationAllLineModel.onDestroy();
        	 mArroundBusStationAllLineModel = null;
         }
         mIMyBusActivity = null;
         super.onDestroy();
    }
}
