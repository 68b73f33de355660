/*
 * Queries every line serving the nearby bus stations with an HTTP GET and passes the parsed result
 * to a MyBusControl. doInBackground parses the body into a field shared with doInUI and onErray.
 * Both of those forward the field to the control when the control's class is exactly MyBusControl.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.MyBusControl;
import com.welsatro.ningbo.traffic.ui.entity.ArroundBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class ArroundBusStationAllLineModel extends BaseModel {
	
	private Context mContext;

	public ArroundBusStationAllLineModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.mContext = mContext;
	}


	public void doArroundBusStationAllLine(String url, Map<String, Object> params) {
		LogUtil.v("周边站点的所有线路查询接口url--" + HttpUtils.getUrl("http://api.example:8070/app3/services/BusService/ArroundBusStationAllLine", params));
		DhNet dhNet = new DhNet(url, params);
		dhNet.doGet(new NetTask(mContext) {
			
			ArroundBusStationAllLineResult mArroundBusStationAllLine;
			
			@Override
			public void doInUI(Response response, Integer transfered) {
				LogUtil.v("doArroundBusStationAllLine 请求 ===> onFinish");
				
				// No fallback is built here, so the control must accept null when no parsed result
				// was stored.
				if (mBaseControl != null && isClassName(MyBusControl.class)) {
					
					((MyBusControl) mBaseControl).onArroundBusStationAllLine(mArroundBusStationAllLine);
				}
			}
			@Override
			public void doInBackground(Response r) {
				 LogUtil.v("=============成功 doArroundBusStationAllLine 请求" + r.plain());
				 mArroundBusStationAllLine = SAXManageUtil.getParseInstance().onGetObject(r.plain(), ArroundBusStationAllLineResult.class);
				super.doInBackground(r);
			}
			@Override
			public void onErray(Response r) {

				// The substitute carries only the error message; ReturnCode keeps whatever default
				// BaseResult gives it.
				if(mArroundBusStationAllLine == null){
					mArroundBusStationAllLine = new ArroundBusStationAllLineResult();
					mArroundBusStationAllLine.ReturnMessage = r.msg;
				}
				
				if (mBaseControl != null && isClassName(MyBusControl.class)) {
					
					((MyBusControl) mBaseControl).onArroundBusStationAllLine(mArroundBusStationAllLine);
				}
				// The control is notified before the base error handling and the logging run.
				super.onErray(r);
				LogUtil.e("doArroundBusStationAllLine请求失败----" + r.code + "---" + r.msg + "---"
						+ r.plain());
			}

		});
	}
	

}
