/*
 * Runs GET requests through DhNet and hands the parsed reply to a PerformCallBack. Before a
 * request, the caller uses setObject to give a template object whose class tells Gson what to
 * build, and setType to give a tag that is echoed back. doInBackground then replaces object with
 * the parsed result off the UI thread, and doInUI passes that result and the tag to performDone.
 * doRequest keeps its DhNet in a field so that cancle can dismiss its progress dialog.
 */
package com.welsatro.ningbo.traffic.ui.network;

import android.content.Context;
import android.util.Log;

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
public class HttpNetWork {
	private PerformCallBack mPerformCallBack = null;
	private DhNet dhNet;
	/**
	 * Passed unchanged to performDone so that one callback can tell requests apart; it stays -1
	 * unless setType is called.
	 */
	private int type =-1;
	private Context context ;
	/**
	 * Must be set before a request, because its runtime class is the Gson target. After the reply
	 * it holds the parsed instance, or null if parsing failed.
	 */
	private Object object;
	GlobalBean globalBean;

	public HttpNetWork(Context context,PerformCallBack mPerformCallBack) {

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
	public void doRequest(final String URL,Map<String, Object> map, boolean isProgress) {
		// With no context, no request is made and the callback is never called.
		if(context==null){
			Log.e("wwq", "context为空");
			return;
		}
		LogUtil.v(HttpUtils.getUrl(URL, map));
		dhNet = new DhNet(URL, map);
		dhNet.doGet(isProgress, new NetTask(context) {
			@Override
			public void doInUI(Response r, Integer what) {
                if(mPerformCallBack!=null)
				    mPerformCallBack.performDone(object,type);
			}

			@Override
			public void doInBackground(Response r) {
				LogUtil.v("============="+ "成功 doRequest 请求" + r.plain());
				// This runs before doInUI, so the callback receives the parsed object rather than
				// the template given through setObject.
				object=SAXManageUtil.getParseInstance().onGetObject(r.plain(),
						object.getClass());
				 super.doInBackground(r);
			}

			@Override
			public void onErray(Response r) {
				LogUtil.e(r.plain());
				// A failure reports null with the same type tag, so the callback must accept a
				// null result.
				if(mPerformCallBack!=null)
                    mPerformCallBack.performDone(null,type);
			}
		});
	}
	
	public void cancle(){
		if (dhNet!=null) {
			dhNet.cancleDialog();
		}
	}
	
	/**
	 * Works like doRequest but shows no progress dialog, has no context check and uses a local
	 * DhNet that cancle cannot reach. On error it only logs the reply and does not call
	 * performDone.
	 */
	public void doLocationPost(String url,Map<String,Object> map){
		LogUtil.v(HttpUtils.getUrl(url, map));
		DhNet dhNet = new DhNet(url, map);
		dhNet.doGet(false, new NetTask(context){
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
				LogUtil.e( r.plain());
			}
		});
	}

}
