/*
 * Fetches advertisements with an HTTP GET and hands an AdvertisementResult to the owning control.
 * The NetTask parses the body in doInBackground into a field it keeps. Then doInUI or onErray
 * reads that field, puts a failure result with ReturnCode -1 in its place when it is still null,
 * and notifies the control. Notification happens only when the control's class is exactly
 * AdvertisementControl.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class AdvertisementModel extends BaseModel {

    /**
     * Hides BaseModel's mContext. The constructor sets both fields, and the NetTask is built from
     * this one.
     */
    private Context mContext;

    public AdvertisementModel(BaseControl mBaseControl, Context mContext) {
        super(mBaseControl, mContext);
        this.mContext = mContext;
    }

    //广告
    public void doAdvertisementModel(String url, Map<String, Object> params) {
        // The logged URL is built from params by HttpUtils.getUrl for tracing only; the request
        // itself goes to url.
        LogUtil.v("广告获取接口url--" + HttpUtils.getUrl("http://api.example:8070/app3/services/AdvertisementService/getadvertisement", params));
        DhNet dhNet = new DhNet(url, params);
        dhNet.doGet(new NetTask(mContext) {
        	
        	AdvertisementResult mAdvertisementResult = null;
			@Override
            public void doInUI(Response response, Integer transfered) {
                LogUtil.v("doAdvertisementResult 请求 ===> onFinish");
                // A null here means no parsed result was stored, so the control still gets a
                // non-null failure it can show.
                if(mAdvertisementResult == null){
                	mAdvertisementResult = new AdvertisementResult();
                	mAdvertisementResult.ReturnCode = -1;
                	mAdvertisementResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
                }
                
                if (mBaseControl != null && isClassName(AdvertisementControl.class)) {
                    ((AdvertisementControl) mBaseControl).onAdvertisement(mAdvertisementResult);
                }
            }
			@Override
			public void doInBackground(Response r) {
				LogUtil.v("=============成功 doAdvertisementResult 请求" + r.plain());
				mAdvertisementResult = SAXManageUtil.getParseInstance()
						.onGetObject(r.plain(), AdvertisementResult.class);
				super.doInBackground(r);
			}
            @Override
            public void onErray(Response r) {

            	// Keeps a parsed result if one exists; otherwise reports the library's error
            	// message with code -1.
            	if(mAdvertisementResult == null){
            		mAdvertisementResult = new AdvertisementResult();
            		mAdvertisementResult.ReturnCode = -1;
            		mAdvertisementResult.ReturnMessage = r.msg;
                }
            	
            	if (mBaseControl != null && isClassName(AdvertisementControl.class)) {
            		((AdvertisementControl) mBaseControl).onAdvertisement(mAdvertisementResult);
            	}
                super.onErray(r);
                LogUtil.e("doAdvertisementResult请求失败----" + r.code + "---" + r.msg + "---" + r.plain());
            }


        });
    }

}
