/*
 * One-method callback whose outcome arrives as a generic BaseResult rather than a dedicated type.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * @Description: 接口时间判断纠正回调接口
 * 
 */
public interface IDatetimeCheck   {
	public void onDatetimeCheck(BaseResult result); 
}
