/*
 * Base for models that fetch data and report back to a control, holding the control and the
 * context until onDestroy clears them.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;

/**
 * 以MVC模式分：  V层--->Activity(显示层)  C层--->Control(控制层)  M层---->Model（数据层）
 */
public class BaseModel {

    protected BaseControl mBaseControl;
    
    protected Context mContext;

    public BaseModel(BaseControl mBaseControl,Context mContext) {
        this.mBaseControl = mBaseControl;
        this.mContext = mContext;
    }


	/**
	 * Matches the control's exact class name, so a subclass does not match. Returns false when
	 * either side is null; for example, a MyBusControl checked against AdvertisementControl.class
	 * gives false.
	 */
	public boolean isClassName(Class<?> mClass) {

        boolean isType = false;
        if (mClass != null && mBaseControl != null) {
            if (mBaseControl.getClass().getName().equals(mClass.getName())) {
                isType = true;
            }
        }
        return isType;
    }

    //解除所有引用
    public void onDestroy() {

        this.mContext = null;
        // With the control null, later isClassName checks fail, so callbacks arriving after this
        // skip notification.
        this.mBaseControl = null;
    }
}
