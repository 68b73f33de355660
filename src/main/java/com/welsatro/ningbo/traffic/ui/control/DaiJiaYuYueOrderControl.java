/*
 * Builds a booking request from thirteen caller strings plus device identifiers and sends it
 * through a BaseResultModel created with this control and the view's Context. The view interface
 * is used in both directions: it calls doYuyueRequest, and onYuyueResult hands a DaiJiaYuYueResult
 * back to it. onDestroy releases the model and drops the view, so neither method may be used after
 * it.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaYuYueResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IDaiJiaYuYueOrderActivity;

import java.util.HashMap;
import java.util.Map;

public class DaiJiaYuYueOrderControl extends BaseControl {

	private IDaiJiaYuYueOrderActivity mIDaiJiaYuYueOrderActivity;
	private BaseResultModel mBaseResultModel;

	/**
	 * The view object is cast to Context, so the implementation passed in must itself be a
	 * Context, or the cast throws ClassCastException before the model exists.
	 */
	public DaiJiaYuYueOrderControl(IDaiJiaYuYueOrderActivity mIDaiJiaYuYueOrderActivity) {
		this.mIDaiJiaYuYueOrderActivity = mIDaiJiaYuYueOrderActivity;
		mContext = (Context) mIDaiJiaYuYueOrderActivity;
		mBaseResultModel = new BaseResultModel(this, mContext);
	}

	/**
	 * 代驾预约下单
	 * 
	 * @param OrderType
	 *            0：预约 1：立即 2：代驾 3：代驾状态查询（通过接口type2） 4:撤销 5:改约
	 * @param ServiceTypeId
	 *            预约：101 立即：102
	 * @param ChildServiceTypeId
	 *            代驾
	 * @param AreaId
	 *            城市 ID，作为 CityId 提交
	 * @param DriverServceShopId
	 *            代驾商家 ID：唯一
	 * @param Name
	 *            客户姓名
	 * @param Tel
	 *            电话
	 * @param Date
	 *            时间 2014-11-24 17:10:31
	 * @param OrderAdd
	 *            出发地址
	 * @param TargAdd
	 *            目标地址
	 * @param DriverId
	 *            代驾ID：唯一
	 * @param PackageId
	 *            套餐ID
	 * @param Info
	 *            附加信息
	 */
	public void doYuyueRequest(String OrderType, String ServiceTypeId,
			String ChildServiceTypeId, String AreaId,
			String DriverServceShopId, String Name, String Tel, String Date,
			String OrderAdd, String TargAdd, String DriverId,
			String PackageId, String Info) {
		// All values go into one flat map. HashMap accepts null values, so a null argument, or a
		// null IMSI or device ID from CommonSharedPrefer, is stored as null rather than skipped.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);// 0 安卓 1ios 2winphone
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		params.put("OrderType", OrderType);
		params.put("ServiceTypeId", ServiceTypeId);
		params.put("ChildServiceTypeId", ChildServiceTypeId);
		// This is the only key that differs from its parameter name.
		params.put("CityId", AreaId);
		params.put("DriverServceShopId", DriverServceShopId);
		params.put("Name", Name);
		params.put("Tel", Tel);
		params.put("Date", Date);
		params.put("OrderAdd", OrderAdd);
		params.put("TargAdd", TargAdd);
		params.put("DriverId", DriverId);
		params.put("PackageId", PackageId);
		params.put("Info", Info);
		mBaseResultModel.doBaseRequest("http://traffic.example:8070/app3/services/DaijiaWebService/driverorderservice", params);
	}

	/**
	 * Passes the result to the view unchanged, so the view reference must still be set, which
	 * means before onDestroy.
	 */
	public void onYuyueResult(DaiJiaYuYueResult mBaseResult) {
		mIDaiJiaYuYueOrderActivity.onYuYueResult(mBaseResult);
	}

	@Override
	public void onDestroy() {
		// Destroy the model before clearing the reference; the null check makes a second onDestroy
		// skip this block.
		if (mBaseResultModel != null) {
			mBaseResultModel.onDestroy();
			mBaseResultModel = null;
		}
		mIDaiJiaYuYueOrderActivity = null;
		super.onDestroy();
	}

}
