/*
 * Holds a day-by-day weather forecast: each WeatherInfo gives one day's temperature, wind,
 * visibility, air quality, description and icon, all as strings.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherForeCast extends BaseResult {

	private static final long serialVersionUID = 2329291339774259760L;

	public String Count;
	public ArrayList<WeatherInfo> items;

	public class WeatherInfo implements Serializable {
		public String Date;// 当日日期

		public String Temperature;// 当日温度

		public String Exponet;// 当日风力

		public String Fog;// 当日能见度

		public String Detail;// 当日描述

		public String PM2_5;// 当日空气质量

		public String Img1;// 天气图标
		public String Wind;// 风向

	}
	
}
