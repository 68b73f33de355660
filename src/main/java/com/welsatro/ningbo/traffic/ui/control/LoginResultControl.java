/*
 * Drives the start-up calls to the service: a login that reports device details, and a weather
 * forecast for a city. Each call has its own model, and both models hold this controller. Login
 * replies go through onLoginResult and forecasts through onWeatherResult to the same ILoginResult
 * view. onDestroy releases both models and the view, so neither request may be made after it.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.LoginResult;
import com.welsatro.ningbo.traffic.ui.entity.WeatherForeCast;
import com.welsatro.ningbo.traffic.ui.model.LoginResultModel;
import com.welsatro.ningbo.traffic.ui.model.WeatherForeCastModel;
import com.welsatro.ningbo.traffic.ui.view.inf.ILoginResult;

import java.util.HashMap;
import java.util.Map;

public class LoginResultControl extends BaseControl {

	private LoginResultModel mLoginResultModel;
	private WeatherForeCastModel mWheatherForeCastModel;
	private ILoginResult mILoginResult;

	public LoginResultControl(ILoginResult iLoginResult) {
		super();
		this.mILoginResult = iLoginResult;
		// The ILoginResult must also be a Context, or this cast throws ClassCastException.
		this.mContext = (Context) iLoginResult;
		mLoginResultModel = new LoginResultModel(this, mContext);
		mWheatherForeCastModel = new WeatherForeCastModel(this, mContext);
	}

	public void doLoginRequest() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		String imsi = CommonSharedPrefer.getDeviceIMSI(mContext);
		// Null is replaced with an empty string, so the Imsi key always carries a String.
		if (imsi == null) {
			imsi = "";
		}
		params.put("Imsi", imsi);
		String deviceId = CommonSharedPrefer.getDeviceID(mContext);
		// DeviceId gets the same empty-string fallback, so a device that reports no ID still logs
		// in with the field present.
		if (deviceId == null) {			
			deviceId = "";
		}
		params.put("DeviceId", deviceId);
		// The version comes from CommonSharedPrefer with mContext, while brand, model and system
		// version are read with no context. None of them gets a null fallback.
		params.put("CurrentVerson", CommonSharedPrefer.getVersion(mContext));
		params.put("Brand", CommonSharedPrefer.getProduct());
		params.put("Model", CommonSharedPrefer.getModel());
		params.put("SystemVersion", CommonSharedPrefer.getSystemVersion());
		mLoginResultModel.doLoginRequest("http://www.traffic-service.example:8070/service3/services/BaseDataService/login", params);
	}
	
	/**
	 * Builds the same device header as the login, without version or hardware fields, and adds the
	 * requested CityId.
	 */
	public void doWeatherRequest(String CityId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		String imsi = CommonSharedPrefer.getDeviceIMSI(mContext);
		if (imsi == null) {
			imsi = "";
		}
		params.put("Imsi", imsi);
		String deviceId = CommonSharedPrefer.getDeviceID(mContext);
		if (deviceId == null) {			
			deviceId = "";
		}
		params.put("DeviceId", deviceId);
		params.put("CityId", CityId);
		mWheatherForeCastModel.doWeatherForeCastRequest("http://www.traffic-service.example:8070/service3/services/WeatherService/getweatherforecast", params);
	}

	public void onLoginResult(LoginResult mLoginResult) {
		mILoginResult.onLoginResult(mLoginResult);
	}
	
	/**
	 * The view method is spelled onWheatherForeCast, so that exact name must be kept when
	 * renaming.
	 */
	public void onWeatherResult(WeatherForeCast mWheatherForeCast){
		mILoginResult.onWheatherForeCast(mWheatherForeCast);
	}

	@Override
	public void onDestroy() {
		// Each model is checked separately, so a repeated onDestroy skips whatever was already
		// cleared.
		if (mLoginResultModel != null) {
			mLoginResultModel.onDestroy();
			mLoginResultModel = null;
		}
		if (mWheatherForeCastModel != null) {
			mWheatherForeCastModel.onDestroy();
			mWheatherForeCastModel = null;
		}
		mILoginResult = null;
		super.onDestroy();
	}

}
