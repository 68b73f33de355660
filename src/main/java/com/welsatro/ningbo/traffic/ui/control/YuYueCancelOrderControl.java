/*
 * Cancels an order of a given type by its ID and reports the BaseResult to an ICancelOrder
 * listener, which must also be a Context. A generic BaseResultModel sends the request and calls
 * onCancelOrderResult back. onDestroy releases the model and then the listener.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.ICancelOrder;

import java.util.HashMap;
import java.util.Map;

/***
 * 取消订单接口
 */
public class YuYueCancelOrderControl extends BaseControl {
	
	private BaseResultModel mBaseResultModel;
	private ICancelOrder mICancelOrder;
	
	public YuYueCancelOrderControl(ICancelOrder mICancelOrder) {
		this.mICancelOrder = mICancelOrder;
		// The cast throws ClassCastException unless the listener implements Context.
		this.mContext = (Context) mICancelOrder;
		mBaseResultModel = new BaseResultModel(this, mContext);
	}
	
	/**
	 * Type is sent as a String. For example, Type "7" with an OrderId asks to cancel a service
	 * order, as the inline note lists.
	 */
	public void doCancelOrderResult(String Type, String OrderId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		params.put("Type", Type);// 1:货车 2：客车 3：出租车 4:学习驾车 5:驾校二测 6:驾校三测 7：服务
		params.put("OrderId", OrderId);
		mBaseResultModel.doBaseRequest("http://www.traffic.example:8070/svc3/services/BaseDataService/cancelorder",
				params);
	}
	
	/**
	 * Forwards the model's result; this is only valid until onDestroy clears the listener.
	 */
	public void onCancelOrderResult(BaseResult result) {
		mICancelOrder.onCancelOrder(result);
	}
	
	@Override
	public void onDestroy() {
		// The model is torn down first, and the null check makes a second call skip it.
		if (mBaseResultModel != null) {
			mBaseResultModel.onDestroy();
			mBaseResultModel = null;
		}
		mICancelOrder = null;
		super.onDestroy();
	}
	
}
