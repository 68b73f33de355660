/*
 * Places a vehicle service order for a chosen service, outlet, date and package, and returns the
 * BaseResult to the IVehicleOrderService listener. The constructor casts that listener to a
 * Context and binds a BaseResultModel to this control. The model sends the request and calls
 * onVehicleOrderService back. onDestroy releases the model before the listener.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IVehicleOrderService;

import java.util.HashMap;
import java.util.Map;

/**
 * 车务服务 control
 */
public class VehicleOrderServiceControl extends BaseControl {

	private BaseResultModel mBaseResultModel;

	private IVehicleOrderService mIVehicleOrderService;

	public VehicleOrderServiceControl(IVehicleOrderService mIVehicleOrderService) {
		this.mIVehicleOrderService = mIVehicleOrderService;
		// The cast throws ClassCastException if the listener is not a Context.
		this.mContext = (Context) mIVehicleOrderService;
		mBaseResultModel = new BaseResultModel(this, mContext);
	}

	/**
	 * All nine arguments are Strings that go into the map unchanged, with no null or format
	 * checks.
	 */
	public void doVehicleOrderServiceResult(String PhoneNumber, String OrderPersonName,
			String ServiceTypeId, String ChildServiceId, String CityId, String ServceShopId, String Date,
			String PackageId, String Info) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		// The device ID is read at call time, like the IMSI, and is not cached on the control.
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		params.put("PhoneNumber", PhoneNumber);
		params.put("OrderPersonName", OrderPersonName);

		// The order type is fixed, so this control always sends "1" and callers cannot choose the
		// other value listed in the note.
		params.put("OrderType", "1");// 0:车务代理 1:车务服务

		params.put("ServiceTypeId", ServiceTypeId);
		params.put("ChildServiceId", ChildServiceId);
		params.put("CityId", CityId);
		params.put("ServceShopId", ServceShopId);
		params.put("Date", Date);
		params.put("PackageId", PackageId);
		params.put("Info", Info);
		mBaseResultModel.doBaseRequest(
				"http://www.traffic.example:8070/svc3/services/MaintenanceService/vehicleorderservice", params);
	}

	/***
	 * 车务服务结果
	 * 
	 * @param result
	 */
	public void onVehicleOrderService(BaseResult result) {
		// Must run before onDestroy, which nulls the listener.
		mIVehicleOrderService.onVehicleOrderService(result);
	}

	@Override
	public void onDestroy() {

		// A repeated onDestroy skips this branch because the model is already null.
		if (mBaseResultModel != null) {
			mBaseResultModel.onDestroy();
			mBaseResultModel = null;
		}
		mIVehicleOrderService = null;
		super.onDestroy();
	}
}
