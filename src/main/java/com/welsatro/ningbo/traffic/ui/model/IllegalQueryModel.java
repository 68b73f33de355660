/*
 * Runs the violation query as a GET and delivers an IllegalPayQueryResultBean to an
 * IllegalQueryControl. The NetTask keeps the result in mResultBean. doInBackground sets it from
 * the parsed body, and doInUI or onErray pass it to onQueryResult. Before passing it on, each of
 * these callbacks replaces a null bean with one whose ReturnCode is -1 and whose message reports a
 * busy service.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalQueryControl;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayQueryResultBean;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 功能：查询业务管理层：响应IllegalQueryControl层请求操作
 *
 */
public class IllegalQueryModel extends BaseModel{
	/**
	 * Kept for building the NetTask.
	 */
	private Context context;

	public IllegalQueryModel(BaseControl mBaseControl,Context mContext) {
		super(mBaseControl,mContext);
		this.context = mContext;
	}

	/**
	 * Logs the URL with its parameters and starts the query; the answer comes back through
	 * onQueryResult.
	 */
	public void doQueryRequest(String mUrl,Map<String, Object> params) {
		LogUtil.v(HttpUtils.getUrl(mUrl, params));
		DhNet dhNet = new DhNet(mUrl,params);
		
		dhNet.doGet(new NetTask(context) {
			IllegalPayQueryResultBean mResultBean;

			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doQueryRequest 请求 ===> onFinish");
				
				// The -1 code marks that no parsed result was available.
				if(mResultBean==null){
					mResultBean = new IllegalPayQueryResultBean();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// The cast runs only after isClassName confirms IllegalQueryControl; other
				// controls are skipped.
				if(mBaseControl !=null && isClassName(IllegalQueryControl.class)){
					((IllegalQueryControl)mBaseControl).onQueryResult(mResultBean);
				}
			};

			public void doInBackground(Response response) {
				LogUtil.v("doQueryRequest=======请求结束:"+ response.plain());
				// Parses the response body into the query result class; a null return is handled
				// later by the fallback.
				mResultBean = (IllegalPayQueryResultBean)SAXManageUtil.getParseInstance().onGetObject(response.plain(),IllegalPayQueryResultBean.class);
				super.doInBackground(response);
			};

			// This error path mirrors doInUI: the fallback is built and forwarded, then the
			// response code, message and body are logged.
			public void onErray(Response response) {
				super.onErray(response);
				
				if(mResultBean==null){
					mResultBean = new IllegalPayQueryResultBean();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if(mBaseControl !=null && isClassName(IllegalQueryControl.class)){
					((IllegalQueryControl)mBaseControl).onQueryResult(mResultBean);
				}

				LogUtil.e("doQueryRequest请求失败----" + response.code + "---"+ response.msg+"---"+response.plain());
			};
		});

	}


}
