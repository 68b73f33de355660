/*
 * Has the same onPostResult(BaseResult) signature as IllegalPostPayResult, so a class implementing
 * both gets one shared method.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 提交办理结果
 *
 */
public interface IllegalPostHandleResult {
	public void onPostResult(BaseResult result); 
}
