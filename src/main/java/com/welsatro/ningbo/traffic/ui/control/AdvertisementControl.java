/*
 * Builds the advertisement query for a given position, type and content and hands it, with the
 * service address, to AdvertisementModel. It also relays a result to the IAdvertisement view. The
 * model is built with this control, which is how a result can come back through onAdvertisement.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.model.AdvertisementModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告
 *
 */
public class AdvertisementControl extends BaseControl {

	private IAdvertisement mIAdvertisement;
	private AdvertisementModel mAdvertisementModel;
	
	public AdvertisementControl(IAdvertisement advertisement,Context context){
		this.mIAdvertisement = advertisement;
		this.mContext = context;
		mAdvertisementModel = new AdvertisementModel(this,mContext);
	}
	
	/**
	 * 获取广告传值
	 * @param AdPosition 广告位
	 * @param AdType 广告内容类型
	 * @param AdContent 广告内容
	 */
	public void doAdvertisement(String AdPosition,String AdType,String AdContent) {
		Map<String, Object> params = new HashMap<>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		String deviceid = CommonSharedPrefer.getDeviceID(mContext);
		
		// Only the device id gets a null fallback. The IMSI from shared preferences goes into the
		// map exactly as returned.
		if(deviceid == null){
			deviceid = "";
		}
		
		params.put("DeviceId",deviceid);
		// The city id is fixed here rather than taken from a parameter.
		params.put("CityId", "21");
		params.put("AdPosition", AdPosition);
		params.put("AdType", AdType);
		params.put("AdContent", AdContent);
		mAdvertisementModel.doAdvertisementModel("http://www.transit-portal.example:8070/portal/services/AdvertisementService/getadvertisement", params);
	}
	
	public void onAdvertisement(AdvertisementResult advertisementResult){
		mIAdvertisement.onAdvertisementResult(advertisementResult);
	}
	
}
