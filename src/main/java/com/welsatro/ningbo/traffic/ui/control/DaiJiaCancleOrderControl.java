/*
 * Cancels an order. doCancelOrder sends the type and order id, along with the device identifiers,
 * through BaseResultModel. onCancelOrderResult passes the returned BaseResult to the ICancelOrder
 * view.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.ICancelOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * 代驾取消订单control
 *
 */
public class DaiJiaCancleOrderControl extends BaseControl {

	private ICancelOrder mICancelOrder;
	private BaseResultModel mBaseResultModel;
	
	public DaiJiaCancleOrderControl(ICancelOrder iCancelOrder,Context context){
		this.mContext = context;
		this.mICancelOrder = iCancelOrder;
		mBaseResultModel = new BaseResultModel(this, mContext);
	}
	
	/**
	 * 取消订单
	 * @param Type
	 * @param OrderId
	 */
	public void doCancelOrder(String Type,String OrderId){
		Map<String, Object> params = new HashMap<>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		// The IMSI and device id go in exactly as returned from shared preferences, with no null
		// fallback.
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		params.put("Type", Type);
		params.put("OrderId", OrderId);
		mBaseResultModel.doBaseRequest("http://www.transit-portal.example:8070/portal/services/BaseDataService/cancelorder", params);
	}
	
	public void onCancelOrderResult(BaseResult mBaseResult){
		mICancelOrder.onCancelOrder(mBaseResult);
	}
	
	@Override
	public void onDestroy() {
		if(mBaseResultModel != null){
			mBaseResultModel.onDestroy();
			mBaseResultModel = null;
		}
		mICancelOrder = null;
		super.onDestroy();
	}
}
