/*
 * Follows the same flow as HttpNetWork.doRequest: a GET through DhNet with no progress dialog,
 * then Gson parses the reply into the class of the object given to setObject, and performDone
 * receives that object with the type tag. Unlike HttpNetWork it has no context check and no
 * cancel. On error it only logs, so the callback is not called.
 */
package com.welsatro.ningbo.traffic.ui.network;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 网络请求工具包
 * 
 */
public class HttpNetZhuCe {
	private PerformCallBack mPerformCallBack = null;
	private int type =-1;
	private Context context ;
	/**
	 * Must be set before doRequest, since its class picks the parse target; the reply then
	 * replaces it with the parsed result or null.
	 */
	private Object object;
	GlobalBean globalBean;

	public HttpNetZhuCe(Context context,PerformCallBack mPerformCallBack) {

		this.context=context;
		this.mPerformCallBack = mPerformCallBack;
		globalBean =GlobalBean.getInstance(); 
	}

	public void setType(int type){
		this.type=type;
	}
	public void setObject(Object object){
		this.object=object;
	}
	
	public void doRequest(final String URL,Map<String, Object> map) {
		
		LogUtil.v(HttpUtils.getUrl(URL, map));
		DhNet dhNet = new DhNet(URL, map);
		dhNet.doGet(false, new NetTask(context) {
			@Override
			public void doInUI(Response r, Integer what) {
                if(mPerformCallBack!=null)
				    mPerformCallBack.performDone(object,type);
			}

			@Override
			public void doInBackground(Response r) {
				LogUtil.v("============="+ "成功 doRequest 请求" + r.plain());
				object=SAXManageUtil.getParseInstance().onGetObject(r.plain(),
						object.getClass());
				 super.doInBackground(r);
			}

			@Override
			public void onErray(Response r) {
				LogUtil.e(r.plain());
			}
		});
	}

}
