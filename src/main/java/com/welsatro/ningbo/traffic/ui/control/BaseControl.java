/*
 * Base class for the controls. It holds the Context that subclasses set in their constructors and
 * that onDestroy clears.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import net.duohuo.dhroid.net.DhNet;

/**
 * 基类control
 *
 */
public class BaseControl {

	protected Context mContext;
	
	/**
	 * 取消所有网络请求
	 */
	protected void onCancleAllRequest(){
		// Does nothing once onDestroy has cleared the context.
		if(mContext!=null){
			LogUtil.e("取消 网络 请求");
			DhNet dhNet = new DhNet();
			dhNet.cancel(true);
		}
	}
	
	/**
	 * 销毁control释放资源
	 */
	public void onDestroy(){
		if(mContext != null){
			mContext = null;
		}
	}
	
}
