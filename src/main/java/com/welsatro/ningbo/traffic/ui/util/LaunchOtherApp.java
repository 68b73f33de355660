package com.welsatro.ningbo.traffic.ui.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 打开其它应用程序的工具类
 * 
 */
public class LaunchOtherApp {

	private PackageManager mPackManager;
	private Context context;

	/**
	 * 构造方法，传入context为了生成一个PackageManager
	 * 
	 * @param context
	 */
	public LaunchOtherApp(Context context) {
		this.mPackManager = context.getPackageManager();
		this.context = context;
	}

	/**
	 * describe:打开指定包名的程序（Android应用程序中绝对不能存在包名相同的相同应用）
	 * 
	 * @param package_name
	 * @return
	 */
	public Intent getLaunchIntentForPackage(String package_name) {
		if (null == package_name || null == context || null == mPackManager) {
			return null;
		}
		return mPackManager.getLaunchIntentForPackage(package_name);
	}

	/**
	 * describe : 释放
	 */
	public void release() {
		mPackManager = null;
		context = null;
	}

}
