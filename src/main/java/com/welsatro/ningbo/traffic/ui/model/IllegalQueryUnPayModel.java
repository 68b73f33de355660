/*
 * Queries unpaid violations by GET and sends an IllegalPayQueryUnpaedInfoResultBean to an
 * IllegalQueryUnPayControl. Within the NetTask, doInBackground parses the response into the shared
 * mResultBean field, and doInUI and onErray forward it to onQueryUnPayResult. If the field is
 * still null when either of those runs, a bean with ReturnCode -1 and a busy message is created
 * first, so the control never deals with null.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalQueryUnPayControl;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayQueryUnpaedInfoResultBean;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 功能：查询业务管理层：响应IllegalQueryUnPayControl层请求操作
 * 
 */
public class IllegalQueryUnPayModel extends BaseModel{
	/**
	 * Context used to create the NetTask.
	 */
	private Context context;

	public IllegalQueryUnPayModel(BaseControl mBaseControl,Context mContext) {
		super(mBaseControl,mContext);
		this.context = mContext;
	}

	/**
	 * Logs the request URL, then begins the GET; the method does not wait for the unpaid-record
	 * result.
	 */
	public void doQueryUnPayRequest(String mUrl,Map<String, Object> params) {
		LogUtil.v(HttpUtils.getUrl(mUrl, params));
		DhNet dhNet = new DhNet(mUrl,params);
		
		dhNet.doGet(new NetTask(context) {
			IllegalPayQueryUnpaedInfoResultBean mResultBean;

			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doQueryUnPayRequest 请求 ===> onFinish");
				
				// Null here means the parse produced no object, so the control is told the call
				// failed with code -1.
				if(mResultBean==null){
					mResultBean = new IllegalPayQueryUnpaedInfoResultBean();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// isClassName gates the cast to IllegalQueryUnPayControl; a mismatched control
				// gets no callback.
				if(mBaseControl !=null && isClassName(IllegalQueryUnPayControl.class)){
					((IllegalQueryUnPayControl)mBaseControl).onQueryUnPayResult(mResultBean);
				}
			};

			public void doInBackground(Response response) {
				LogUtil.v("doQueryUnPayRequest:"+ response.plain());
				// The plain body is handed to SAXManageUtil and the returned object is cast to the
				// unpaid-info bean.
				mResultBean = (IllegalPayQueryUnpaedInfoResultBean)SAXManageUtil.getParseInstance().onGetObject(response.plain(),IllegalPayQueryUnpaedInfoResultBean.class);
				super.doInBackground(response);
			};

			// Runs the base error handling, delivers the fallback or parsed bean, and finally logs
			// the code, message and body.
			public void onErray(Response response) {
				super.onErray(response);
				
				if(mResultBean==null){
					mResultBean = new IllegalPayQueryUnpaedInfoResultBean();
					mResultBean.ReturnCode = -1;
					mResultBean.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if(mBaseControl !=null && isClassName(IllegalQueryUnPayControl.class)){
					((IllegalQueryUnPayControl)mBaseControl).onQueryUnPayResult(mResultBean);
				}

				LogUtil.e("doQueryUnPayRequest请求失败----" + response.code + "---"+ response.msg+"---"+response.plain());
			};
		});

	}

	
}
