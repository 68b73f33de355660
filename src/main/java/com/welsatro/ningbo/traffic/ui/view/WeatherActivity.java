/*
 * Shows a three-day forecast read from GlobalBean.mWeatherInfo, filling one column of views per
 * entry, and closes when the weather panel is tapped. initView does all the work once, from
 * onCreate. For entries 0 to 2 it strips the degree sign from the temperature, shows detail and
 * wind, and builds a month/day label with a weekday from getWeekOfDate; only the first day also
 * gets a PM2.5 line. Each day's icon is chosen by matching its Img1 code against the indexes of
 * CommonConfig.WHEATHER_IMG_WHITE.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonConfig;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.WeatherForeCast.WeatherInfo;
import com.welsatro.ningbo.traffic.ui.view.widget.MarqueeTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class WeatherActivity extends BaseActivity {
	
	@InjectView(click="onClick",id=R.id.ll_weather)
	private LinearLayout ll_weather;
	
	@InjectView(id=R.id.iv_weather1_img)
	private ImageView iv_weather1_img;
	
	@InjectView(id=R.id.iv_weather2_img)
	private ImageView iv_weather2_img;
	
	@InjectView(id=R.id.iv_weather3_img)
	private ImageView iv_weather3_img;
	
	@InjectView(id=R.id.tv_weather1_temperature)
	private TextView tv_weather1_temperature;
	
	@InjectView(id=R.id.tv_weather1_detail)
	private TextView tv_weather1_detail;
	
	@InjectView(id=R.id.tv_weather1_pmfog)
	private TextView tv_weather1_pmfog;
	
	@InjectView(id=R.id.tv_weather1_date)
	private TextView tv_weather1_date;
	
	@InjectView(id=R.id.tv_weather2_temperature)
	private TextView tv_weather2_temperature;
	
	@InjectView(id=R.id.tv_weather2_detail)
	private TextView tv_weather2_detail;
	
	@InjectView(id=R.id.tv_weather1_wind)
	private TextView tv_weather1_wind;
	
	@InjectView(id=R.id.tv_weather2_wind)
	private MarqueeTextView tv_weather2_wind;
	
	@InjectView(id=R.id.tv_weather2_date)
	private TextView tv_weather2_date;
	
	@InjectView(id=R.id.tv_weather3_temperature)
	private TextView tv_weather3_temperature;
	
	@InjectView(id=R.id.tv_weather3_detail)
	private TextView tv_weather3_detail;
	
	@InjectView(id=R.id.tv_weather3_wind)
	private MarqueeTextView tv_weather3_wind;
	
	@InjectView(id=R.id.tv_weather3_date)
	private TextView tv_weather3_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		InjectUtil.inject(this);
		initView();
	}
	
	public void  initView(){
		// A null list or fewer than three entries leaves every view at its layout default, since
		// indexes 0, 1 and 2 are all read below.
		if(GlobalBean.getInstance().mWeatherInfo!=null&&GlobalBean.getInstance().mWeatherInfo.size()>2){
			WeatherInfo weatherinfo1=GlobalBean.getInstance().mWeatherInfo.get(0);
			WeatherInfo weatherinfo2=GlobalBean.getInstance().mWeatherInfo.get(1);
			WeatherInfo weatherinfo3=GlobalBean.getInstance().mWeatherInfo.get(2);
			
			tv_weather1_temperature.setText(weatherinfo1.Temperature.replaceFirst("℃", ""));
			tv_weather1_detail.setText(weatherinfo1.Detail);
			tv_weather1_wind.setText(weatherinfo1.Wind);
			// substring(5) drops the year and its dash from a yyyy-MM-dd value, and the remaining
			// dash becomes a slash, so MM-dd shows as MM/dd followed by the weekday name.
			tv_weather1_date.setText("今天 "+weatherinfo1.Date.substring(5,weatherinfo1.Date.length()).replaceAll("-", "/")+" "+getWeekOfDate(weatherinfo1.Date));
			// An empty PM2_5 leaves the value at its default of 100, which is then shown. A parsed
			// -1 drops the number and shows only the fog text. A non-numeric string makes parseInt
			// throw.
			int pm=100; 
			if(!TextUtils.isEmpty(weatherinfo1.PM2_5)){
		    	 pm=Integer.parseInt(weatherinfo1.PM2_5);
		    }
			if(pm==-1){
				tv_weather1_pmfog.setText("PM2.5  "+weatherinfo1.Fog);
			}else{
				tv_weather1_pmfog.setText("PM2.5 "+String.valueOf(pm)+" "+weatherinfo1.Fog);
			}
					
			// The code is compared with every index. A code equal to an index selects that image;
			// 99 selects the image at index 32, set again on every pass; any other number leaves
			// the icon unchanged. An empty or "nothing" code also leaves the default icon.
			for(int j=0; j<CommonConfig.WHEATHER_IMG_WHITE.length; j++){
				if(!TextUtils.isEmpty(weatherinfo1.Img1) && !"nothing".equals(weatherinfo1.Img1)){
					  if(Integer.parseInt(weatherinfo1.Img1) == j){
					     iv_weather1_img.setImageResource(CommonConfig.WHEATHER_IMG_WHITE[j]);
					  }else if(Integer.parseInt(weatherinfo1.Img1) == 99){
						  iv_weather1_img.setImageResource(CommonConfig.WHEATHER_IMG_WHITE[32]);
					  }
				 }
			}
			
			tv_weather2_temperature.setText(weatherinfo2.Temperature.replaceFirst("℃", ""));
			tv_weather2_detail.setText(weatherinfo2.Detail);
			tv_weather2_wind.setText(weatherinfo2.Wind);
			tv_weather2_date.setText(weatherinfo2.Date.substring(5,weatherinfo2.Date.length()).replaceAll("-", "/")+" "+getWeekOfDate(weatherinfo2.Date));
			
			// Same icon selection as the first day, applied to the second entry's code.
			for(int i=0; i<CommonConfig.WHEATHER_IMG_WHITE.length; i++){
				  if(!TextUtils.isEmpty(weatherinfo2.Img1) && !"nothing".equals(weatherinfo2.Img1)){// no Img1 info
					  if(Integer.parseInt(weatherinfo2.Img1) == i){
					     iv_weather2_img.setImageResource(CommonConfig.WHEATHER_IMG_WHITE[i]);
					  }else if(Integer.parseInt(weatherinfo2.Img1) == 99){
						  iv_weather2_img.setImageResource(CommonConfig.WHEATHER_IMG_WHITE[32]);
					  }
				 }
			}
			
			tv_weather3_temperature.setText(weatherinfo3.Temperature.replaceFirst("℃", ""));
			tv_weather3_detail.setText(weatherinfo3.Detail);
			tv_weather3_wind.setText(weatherinfo3.Wind);
			tv_weather3_date.setText(weatherinfo3.Date.substring(5,weatherinfo3.Date.length()).replaceAll("-", "/")+" "+getWeekOfDate(weatherinfo3.Date));
			
			for(int i=0; i<CommonConfig.WHEATHER_IMG_WHITE.length; i++){
				  if(!TextUtils.isEmpty(weatherinfo3.Img1) && !"nothing".equals(weatherinfo3.Img1)){// no Img1 info
					  if(Integer.parseInt(weatherinfo3.Img1) == i){
						 iv_weather3_img.setImageResource(CommonConfig.WHEATHER_IMG_WHITE[i]);
					  }else if(Integer.parseInt(weatherinfo3.Img1) == 99){
						  iv_weather3_img.setImageResource(CommonConfig.WHEATHER_IMG_WHITE[32]);
					  }
				 }
			}
				
		}
	}
	/**
	 * Returns the Chinese weekday name for a yyyy-MM-dd string. If parsing fails, the calendar
	 * keeps the current time, so the weekday of the current day is returned instead.
	 */
	public static String getWeekOfDate(String pTime) {
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    Calendar c = Calendar.getInstance();
        try {
        	c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	    // Calendar numbers Sunday as 1 through Saturday as 7. Sunday maps to index 0 and the other
	    // days shift down by one, so Wednesday (4) picks weekDays[3].
	    int dayForWeek = 0;
	    if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
	    	dayForWeek = 0;
	    } else {
	    	dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
	    }
	    String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	    if (dayForWeek < 0) dayForWeek = 0;
	    return weekDays[dayForWeek];
	}
	
	
	/**
	 * Tapping anywhere on the ll_weather panel closes the screen.
	 */
	public void onClick(View v){
	     switch (v.getId()) {
		 case R.id.ll_weather: {
		     this.finish();
		     break;
		 }
	     }
    }
}
