/*
 * Passes a posted handling result to the screen. The UI object is cast to Context, and a
 * base-result model is created with this control. onPostResult passes each BaseResult to the UI,
 * and onDestroy frees the model before clearing the UI reference.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalPostHandleResult;

/**
 * 查违章的提交结果，处理结果
 */
public class IllegalPostHanlerResultControl extends BaseControl
{
	private BaseResultModel model;
	
	private IllegalPostHandleResult mPostHandleResult; 					// 直接跟Ui层交互的接口对象
	
	public IllegalPostHanlerResultControl(IllegalPostHandleResult mPostHandleResult)
	{
		this.mPostHandleResult = mPostHandleResult;
		// This throws ClassCastException unless the UI object is a Context.
		mContext = (Context)mPostHandleResult;
		model = new BaseResultModel(this, mContext);
	}
	
	// 基本结果对象
	public void onPostResult(BaseResult mBaseResult)
	{
		mPostHandleResult.onPostResult(mBaseResult);
	}
	
	@Override
	public void onDestroy()
	{
		if(model!=null)
		{
			model.onDestroy();
			model = null;
		}
		mPostHandleResult = null;
		
		super.onDestroy();
	}
}
