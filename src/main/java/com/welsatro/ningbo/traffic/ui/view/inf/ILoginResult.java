/*
 * Implementers receive two unrelated results, a LoginResult and a WeatherForeCast, through
 * separate methods and must provide both.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.LoginResult;
import com.welsatro.ningbo.traffic.ui.entity.WeatherForeCast;

public interface ILoginResult {
	public void onLoginResult(LoginResult result); 
	
	public void onWheatherForeCast(WeatherForeCast result);
}
