/*
 * When its broadcast arrives, points CommonSharedPrefer at the new context and registers an
 * uninstall report with Uninstalled. The report carries the app's data directory, a
 * ClearUninstallData request path with the device IMSI and city id, and the server host and port.
 * From API 17 it also passes the current user's serial number, found by reflection; below 17 it
 * passes null. Finally it sets the boolean flag in the uo preferences to true.
 */
package com.welsatro.ningbo.traffic.ui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;
import com.mmg.uninstalled.Uninstalled;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BootCompletedReceiver extends BroadcastReceiver {
	private Context mContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("wwq", "------BootCompletedReceiver-------");
		CommonSharedPrefer.mContext=context;                                             //这里改变原有的context
		// Kept in a field for getUserSerial, which reads the user service through it.
		mContext = context;
		SharedPreferences mSharedPreferences = context.getSharedPreferences("uo",
				Context.MODE_PRIVATE);
		Uninstalled mUninstalled =new Uninstalled();
		
		String packgeName = "/data/data/com.welsatro.ningbo.traffic.ui"; // 指定的包名
		// The IMSI and city id are read when the broadcast arrives, so the path carries whatever
		// city GlobalBean holds at that moment.
		String metodName = "/nbkjt3/services/BusService/ClearUninstallData?PhoneType=0&Imsi="+CommonSharedPrefer.getDeviceIMSI(context)+"&CityId="+GlobalBean.getInstance().citiId; // 指定的方法
		String ip = "www.transit-server.example"; // 服务器端地址
		int port = 8070; // 服务器端端口号
		
		// Process.myUserHandle and UserManager.getSerialNumberForUser exist only from API 17, so
		// older devices pass null instead of a serial.
		if(Build.VERSION.SDK_INT < 17)
		{
			mUninstalled.UninstalledReport(null,packgeName,metodName,ip,port);
		}else{  //17及以上，调用获取用户序列号
			 String userSerial  = getUserSerial();
			 Log.d("wwq", "userSerial = " + userSerial);
			 mUninstalled.UninstalledReport(userSerial,packgeName,metodName,ip,port);
		}
			 
			
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("flag", true);
		// commit writes synchronously, so the flag is stored before onReceive returns.
		mEditor.commit();
	}
	
    /**
     * 获取当前手机的所有者
     * @return  所有者序列号
     */
	private String getUserSerial() {
		Object userManager = mContext.getSystemService("user");
		if (userManager == null) {
			Log.d("wwq", "no user manager");
			return null;
		}

		try {
			Method myUserHandleMethod = android.os.Process.class.getMethod(
					"myUserHandle", new Class<?>[0]);
			Object myUserHandle = myUserHandleMethod.invoke(
					android.os.Process.class, new Object[0]);

			Method getSerialNumberForUser = userManager.getClass().getMethod(
					"getSerialNumberForUser",
					new Class<?>[] { myUserHandle.getClass() });
			long userSerial = ((Long) getSerialNumberForUser.invoke(
					userManager, new Object[] { myUserHandle })).longValue();
			return String.valueOf(userSerial);
		} catch (NoSuchMethodException e) {
			LogUtil.e(e.toString());
		} catch (IllegalArgumentException e) {
			LogUtil.e(e.toString());
		} catch (IllegalAccessException e) {
			LogUtil.e(e.toString());
		} catch (InvocationTargetException e) {
			LogUtil.e( e.toString());
		}
		return null;
	}

}
