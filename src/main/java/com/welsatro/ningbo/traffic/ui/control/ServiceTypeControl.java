/*
 * Runs one of three lookups chosen by Type: service categories, outlets for a category, or items
 * for an outlet. The ServiceType response goes to the IServiceTypeActivity listener, which the
 * constructor casts to a Context. ServiceTypeModel makes the call and reports back via
 * onServiceTypeResult.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.ServiceType;
import com.welsatro.ningbo.traffic.ui.model.ServiceTypeModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IServiceTypeActivity;

import java.util.HashMap;
import java.util.Map;

/***
 * 查询服务类型
 */
public class ServiceTypeControl extends BaseControl {

	private ServiceTypeModel mServiceTypeModel;
	private IServiceTypeActivity mIServiceTypeActivity;

	public ServiceTypeControl(IServiceTypeActivity mIServiceTypeActivity) {
		this.mIServiceTypeActivity = mIServiceTypeActivity;
		// The cast throws ClassCastException unless the activity interface is implemented by a
		// Context.
		this.mContext = (Context) mIServiceTypeActivity;
		mServiceTypeModel = new ServiceTypeModel(this, mContext);
	}

	/**
	 * Both arguments are sent as Strings. For example, Type "2" with a ServceShopId as
	 * QueryContent asks for that outlet's service items.
	 */
	public void doServiceTypeRequest(String Type, String QueryContent) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		// 0:查询服务类型 1:根据服务类型Id查询服务网点 2：根据服务网点id查询服务项
		params.put("Type", Type);
		// Type=0 传空 Type=1 传服务类型ChildServiceId Type=2 传服务网点ServceShopId
		params.put("QueryContent", QueryContent);
		mServiceTypeModel.doServiceTypeRequest(
				"http://www.traffic.example:8070/svc3/services/BaseDataService/getservicetype", params);
	}

	/**
	 * Bridges naming: the model calls onServiceTypeResult and the listener receives onServiceType.
	 */
	public void onServiceTypeResult(ServiceType mServiceType) {
		mIServiceTypeActivity.onServiceType(mServiceType);
	}

	@Override
	public void onDestroy() {
		// The model is released before the listener and the base cleanup; a repeated call skips
		// this branch.
		if (mServiceTypeModel != null) {
			mServiceTypeModel.onDestroy();
			mServiceTypeModel = null;
		}
		mIServiceTypeActivity = null;
		super.onDestroy();
	}
}
