/*
 * Drives a service-shop screen: it fetches appraisal options, searches shops in three sort orders,
 * pages through orders, looks shops up by name and submits scores. Each sort order runs on its own
 * model (FuWuYuYueModel for SortingType "3", ServiceShopJuLiModel for "1", ServiceShopPingJiaModel
 * for "2"), so each keeps separate paging fields, and the hasNextPage method must match the search
 * that started it. Results come back through the on... methods, which only forward to the
 * IFuWuYuYueActivity view. All models are built from the view cast to Context.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.VehicleAppraise;
import com.welsatro.ningbo.traffic.ui.entity.VehicleOrder;
import com.welsatro.ningbo.traffic.ui.entity.VehicleServiceShop;
import com.welsatro.ningbo.traffic.ui.entity.VehicleShopbyName;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.model.FuWuYuYueModel;
import com.welsatro.ningbo.traffic.ui.model.ServiceShopJuLiModel;
import com.welsatro.ningbo.traffic.ui.model.ServiceShopPingJiaModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IFuWuYuYueActivity;

import java.util.HashMap;
import java.util.Map;

public class FuWuYuYueControl extends BaseControl {

	/**
	 * Serves appraisal lists, order pages, name lookups and the SortingType "3" search, but only
	 * doVehicleServiceShopResult resets its paging fields.
	 */
	private FuWuYuYueModel mFuWuYuYueModel;// 预约
	private ServiceShopPingJiaModel mServiceShopPingJiaModel;// 评价
	private ServiceShopJuLiModel mServiceShopJuLiModel;// 距离 
	
	/**
	 * Used only for score submission.
	 */
	private BaseResultModel mBaseResultModel;// 评分
	private IFuWuYuYueActivity mIFuWuYuYueActivity;

	/**
	 * The cast requires the view implementation to be a Context; all four models are built from
	 * it.
	 */
	public FuWuYuYueControl(IFuWuYuYueActivity mIFuWuYuYueActivity) {
		this.mIFuWuYuYueActivity = mIFuWuYuYueActivity;
		mContext = (Context) mIFuWuYuYueActivity;
		mFuWuYuYueModel = new FuWuYuYueModel(this, mContext);
		mBaseResultModel = new BaseResultModel(this, mContext);
		mServiceShopJuLiModel = new ServiceShopJuLiModel(this, mContext);
		mServiceShopPingJiaModel = new ServiceShopPingJiaModel(this, mContext);
	}

	/**
	 * Sends only device fields (PhoneType 0, IMSI and device ID) with no query arguments.
	 */
	public void doVehicleAppraiseRequest() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);// 0 安卓 1ios 2winphone
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		mFuWuYuYueModel.doVehicleAppraiseRequest(
				"http://traffic.example:8070/app3/services/MaintenanceService/getvehicleappraise", params);
	}

	public void doVehicleServiceShopResult(String AreaId, String ChildServiceTypeId,
			String SortingContent, String ServiceShopId, String UserLon,
			String UserLat, String SearchContent) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		// Null IMSI and device ID are replaced by empty strings, so these keys always hold a
		// String here; the other requests in this class store whatever CommonSharedPrefer returns.
		String IMSI = CommonSharedPrefer.getDeviceIMSI(mContext);
		if (IMSI == null) {
			IMSI = "";
		}
		String DeviceId = CommonSharedPrefer.getDeviceID(mContext);
		if (DeviceId == null) {
			DeviceId = "";
		}
		params.put("Imsi", IMSI);
		params.put("DeviceId", DeviceId);
		params.put("AreaId", AreaId);
		params.put("ChildServiceTypeId", ChildServiceTypeId);
		// Sort code "3". The three shop searches differ only in this value, in the type of their
		// coordinates and in the model that runs them.
		params.put("SortingType", "3");
		params.put("SortingContent", SortingContent);
		// 每页加载
		int pageCount = 20;
		// Twenty records per page, sent as the string "20".
		params.put("Recordnum", String.valueOf(pageCount));
		params.put("ServiceShopId", ServiceShopId);
		params.put("UserLon", UserLon);
		params.put("UserLat", UserLat);
		params.put("SearchContent", SearchContent);
		
		// Clear this model's paging state before the new request: current record -1, total pages
		// -1, and no stored URL or params. A later hasNextPage then starts from this search rather
		// than an earlier one.
		mFuWuYuYueModel.Currentrecordno = -1;
		mFuWuYuYueModel.totalPage = -1;
		mFuWuYuYueModel.mRequestUrl = null;
		mFuWuYuYueModel.mParams = null;
		
		mFuWuYuYueModel.doVehicleServiceShopRequest(
				"http://traffic.example:8070/app3/services/MaintenanceService/getvehicleserviceshop", params);
	}
	
	/**
	 * 距离排序
	 * @param AreaId
	 * @param ChildServiceTypeId
	 * @param SortingContent
	 * @param ServiceShopId
	 * @param UserLon
	 * @param UserLat
	 * @param SearchContent
	 */
	public void doVehicleServiceShopJuLiResult(String AreaId, String ChildServiceTypeId,
			String SortingContent, String ServiceShopId, double UserLon,
			double UserLat, String SearchContent) {
		// Builds the same map as doVehicleServiceShopResult, except for SortingType "1" and the
		// model it is sent to.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		String IMSI = CommonSharedPrefer.getDeviceIMSI(mContext);
		if (IMSI == null) {
			IMSI = "";
		}
		String DeviceId = CommonSharedPrefer.getDeviceID(mContext);
		if (DeviceId == null) {
			DeviceId = "";
		}
		params.put("Imsi", IMSI);
		params.put("DeviceId", DeviceId);
		params.put("AreaId", AreaId);
		params.put("ChildServiceTypeId", ChildServiceTypeId);
		params.put("SortingType", "1");
		params.put("SortingContent", SortingContent);
		// 每页加载
		int pageCount = 20;
		params.put("Recordnum", String.valueOf(pageCount));
		params.put("ServiceShopId", ServiceShopId);
		// Longitude and latitude arrive as double and are boxed into Double values, while the
		// other two searches put Strings under these keys.
		params.put("UserLon", UserLon);
		params.put("UserLat", UserLat);
		params.put("SearchContent", SearchContent);
		
		mServiceShopJuLiModel.Currentrecordno = -1;
		mServiceShopJuLiModel.totalPage = -1;
		mServiceShopJuLiModel.mRequestUrl = null;
		mServiceShopJuLiModel.mParams = null;
		
		mServiceShopJuLiModel.doVehicleServiceShopRequest(
				"http://traffic.example:8070/app3/services/MaintenanceService/getvehicleserviceshop", params);
	}
	
	
	/**
	 * 评价排序
	 * @param AreaId
	 * @param ChildServiceTypeId
	 * @param SortingContent
	 * @param ServiceShopId
	 * @param UserLon
	 * @param UserLat
	 * @param SearchContent
	 */
	public void doVehicleServiceShopPingJiaResult(String AreaId, String ChildServiceTypeId,
			String SortingContent, String ServiceShopId, String UserLon,
			String UserLat, String SearchContent) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		String IMSI = CommonSharedPrefer.getDeviceIMSI(mContext);
		if (IMSI == null) {
			IMSI = "";
		}
		String DeviceId = CommonSharedPrefer.getDeviceID(mContext);
		if (DeviceId == null) {
			DeviceId = "";
		}
		params.put("Imsi", IMSI);
		params.put("DeviceId", DeviceId);
		params.put("AreaId", AreaId);
		params.put("ChildServiceTypeId", ChildServiceTypeId);
		// Sort code "2"; otherwise the map matches the "3" search, including String coordinates.
		params.put("SortingType", "2");
		params.put("SortingContent", SortingContent);
		// 每页加载
		int pageCount = 20;
		params.put("Recordnum", String.valueOf(pageCount));
		params.put("ServiceShopId", ServiceShopId);
		params.put("UserLon", UserLon);
		params.put("UserLat", UserLat);
		params.put("SearchContent", SearchContent);
		
		// Resets only the evaluation model's paging, so the other two searches keep their
		// positions.
		mServiceShopPingJiaModel.Currentrecordno = -1;
		mServiceShopPingJiaModel.totalPage = -1;
		mServiceShopPingJiaModel.mRequestUrl = null;
		mServiceShopPingJiaModel.mParams = null;
		
		mServiceShopPingJiaModel.doVehicleServiceShopRequest(
				"http://traffic.example:8070/app3/services/MaintenanceService/getvehicleserviceshop", params);
	}

	public void doVehicleOrderResult(String Currentrecordno) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);// 0 安卓 1ios 2winphone
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		params.put("Currentrecordno", Currentrecordno);
		// 每页加载
		int pageCount = 20;
		// The page size goes in as the Integer 20, not the string "20" the shop searches use. The
		// caller supplies Currentrecordno as a string.
		params.put("Recordnum", pageCount);
		mFuWuYuYueModel.doVehicleOrderResult("http://traffic.example:8070/app3/services/MaintenanceService/getvehicleorderinfo_page",
				params);
	}

	/**
	 * Posts one score for an order, shop and appraisal through the BaseResultModel; the reply
	 * reaches the view as a BaseResult through onVehiclePushScoreResult.
	 */
	public void doVehiclePushScoreResult(String OrderId, String ShopId, String Score,String AppraiseId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);// 0 安卓 1ios 2winphone
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		params.put("OrderId", OrderId);
		params.put("ShopId", ShopId);
		params.put("Score", Score);
		params.put("AppraiseId", AppraiseId);
		
		mBaseResultModel.doBaseRequest("http://traffic.example:8070/app3/services/MaintenanceService/vehiclepushscore", params);
	}

	/**
	 * 根据商家名称获取商家
	 * @param AreaId
	 * @param ServiceTypeId
	 * @param SearchContent
	 * @param ServiceShopId
	 */
	public void doVehicleShopbyNameResult(String AreaId,
			String ServiceTypeId, String SearchContent, String ServiceShopId) {
		// This map has no PhoneType key and always asks for record "1", so each call covers only
		// the first 20 matches.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		params.put("AreaId", AreaId);
		params.put("ServiceTypeId", ServiceTypeId);
		params.put("SearchContent", SearchContent);
		// 当前页
		params.put("Currentrecordno", "1");
		// 每页加载
		int pageCount = 20;
		params.put("Recordnum", String.valueOf(pageCount));
		params.put("ServiceShopId", ServiceShopId);
		mFuWuYuYueModel.doVehicleShopbyNameResult(
				"http://traffic.example:8070/app3/services/MaintenanceService/getvehicleserviceshop", params);
	}

	/**
	 * Each of these three returns, unchanged, the boolean from one model's next-page call. Pair
	 * each with the search that used that model, because the other models' paging state is
	 * separate.
	 */
	public boolean hasNextPage() {
		return mFuWuYuYueModel.requestNextPage();
	}

	public boolean hasNextPagePinJ() {
		return mServiceShopPingJiaModel.requestPingJiaNextPage();
	}

	public boolean hasNextPageJulI() {
		return mServiceShopJuLiModel.requestJuLiNextPage();
	}
	
	
	/**
	 * These callbacks forward unchanged to the view and need it to be non-null, so they must not
	 * run after onDestroy.
	 */
	public void onVehicleAppraiseResult(VehicleAppraise mVehicleAppraise) {
		mIFuWuYuYueActivity.onVehicleAppraise(mVehicleAppraise);
	}

	public void onVehicleServiceShopResult(
			VehicleServiceShop mVehicleServiceShop) {
		mIFuWuYuYueActivity.onVehicleServiceShop(mVehicleServiceShop);
	}
	
	public void onVehicleServiceShopJuLiResult(
			VehicleServiceShop mVehicleServiceShop) {
		mIFuWuYuYueActivity.onVehicleServiceShopJuLiResult(mVehicleServiceShop);
	}
	
	public void onVehicleServiceShopPingJiaResult(
			VehicleServiceShop mVehicleServiceShop) {
		mIFuWuYuYueActivity.onVehicleServiceShopPingJiaResult(mVehicleServiceShop);
	}

	public void onVehicleOrderResult(VehicleOrder mVehicleOrder) {
		mIFuWuYuYueActivity.onVehicleOrder(mVehicleOrder);
	}

	public void onVehiclePushScoreResult(BaseResult result) {
		mIFuWuYuYueActivity.onYuYueAndPushScore(result);
	}

	public void onVehicleShopbyNameResult(
			VehicleShopbyName mVehicleShopbyName) {
		mIFuWuYuYueActivity.onVehicleShopbyName(mVehicleShopbyName);
	}

	@Override
	public void onDestroy() {
		// Each model is destroyed and set to null; the null checks let onDestroy run again without
		// repeating this.
		if (mFuWuYuYueModel != null) {
			mFuWuYuYueModel.onDestroy();
			mFuWuYuYueModel = null;
		}
		if (mServiceShopJuLiModel != null) {
			mServiceShopJuLiModel.onDestroy();
			mServiceShopJuLiModel = null;
		}
		if (mServiceShopPingJiaModel != null) {
			mServiceShopPingJiaModel.onDestroy();
			mServiceShopPingJiaModel = null;
		}
		mIFuWuYuYueActivity = null;
		super.onDestroy();
	}
}
