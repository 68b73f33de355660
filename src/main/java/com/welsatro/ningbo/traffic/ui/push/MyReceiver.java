/*
 * Handles JPush broadcasts plus its own notice broadcast. Each JPush branch reads the extras JSON,
 * and only bussType 1 carries data: the stop id NoID, the line id LineID and the direction
 * UpDownLink. A received message is only logged. A received notification stores the three ids in
 * CommonSharedPrefer and flags GlobalBean to refresh bus data. An opened notification does the
 * same, may start LoadActivity and shows the alert text. It then either tells a foreground
 * MainActivity through the notice broadcast or asks the server to shut down the recommendation;
 * that broadcast reaches MainActivity's handler as message 100.
 */
package com.welsatro.ningbo.traffic.ui.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.LoadActivity;
import com.welsatro.ningbo.traffic.ui.view.MainActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

	/**
	 * Set on the first receive; sendBroadcast sends through it, so the notice broadcast leaves
	 * from the application context.
	 */
	AppApplication appApplication = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (appApplication == null) {
			appApplication = (AppApplication) context.getApplicationContext();
		}
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

			Log.d("wwq",
					"接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_TITLE));
			String title = bundle
					.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//標題
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);//內容
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//附加
			String file=bundle.getString(JPushInterface.EXTRA_MSG_ID);
			String NoID="";
			String LineID="";
			String UpDownLink = "";
			try {
				// A missing or malformed extras string, or any absent field, throws JSONException.
				// Fields read before the throw keep their values, the rest stay empty, and this
				// branch only logs them.
				JSONObject mJSONObject = new JSONObject(extras);
				int bussType = mJSONObject.getInt("bussType");
				if (bussType == 1) {
					// The value is discarded, but the call still throws when recommandId is
					// absent, so a type-1 message without it leaves NoID, LineID and UpDownLink
					// empty.
					mJSONObject.getString("recommandId");
					NoID = mJSONObject.getString("NoID");                                  //保存接收到的站台id
					LineID = mJSONObject.getString("LineID");                              //保存接收到的线路id
					UpDownLink = mJSONObject.getString("UpDownLink");
				} else if (bussType == 2) {

				} else if (bussType == 3) {

				} else if (bussType == 0) {

				}
		   }catch (JSONException e) {
			e.printStackTrace();
		}
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("wwq", "接收到推送下来的自定义消息: ID: " + notifactionId);
			Log.d("wwq", "接收到推送下来的自定义消息: title: " + title);
			Log.d("wwq", "接收到推送下来的自定义消息: 的content: " + content);
			Log.d("wwq", "接收到推送下来的自定义消息: extras: " + extras);
			Log.d("wwq", "接收到推送下来的自定义消息: : " + file);
			Log.d("wwq", "接收到推送下来的自定义消息: 的content: " + NoID);
			Log.d("wwq", "接收到推送下来的自定义消息: extras: " + LineID);
			Log.d("wwq", "接收到推送下来的自定义消息: : " + UpDownLink);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			String title = bundle
					.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String file=bundle.getString(JPushInterface.EXTRA_MSG_ID);
			int bussType = 0;
			String NoID="";
			String LineID="";
			String UpDownLink = "";
			try {
				JSONObject mJSONObject = new JSONObject(extras);
				// bussType is set before the type-1 fields are read. A type-1 message missing one
				// of them has bussType reset to 0, so the block below stores nothing.
				bussType = mJSONObject.getInt("bussType");
				if (bussType == 1) {
					mJSONObject.getString("recommandId");
					NoID = mJSONObject.getString("NoID");
					LineID = mJSONObject.getString("LineID");
					UpDownLink = mJSONObject.getString("UpDownLink");
				} else if (bussType == 2) {

				} else if (bussType == 3) {

				} else if (bussType == 0) {

				}
		   }catch (JSONException e) {
			e.printStackTrace();
			bussType = 0;
		}

			// 接收到公交消息时，刷新线路
			if (bussType == 1) {
				// Example: extras
				// {"bussType":1,"recommandId":"7","NoID":"12","LineID":"3","UpDownLink":"0"} store
				// NoID 12, LineID 3 and UpDownLink 0. Any other bussType, or a parse failure,
				// leaves the stored ids and the refresh flag untouched.
				GlobalBean.getInstance().mainRefreshGj = true;
				CommonSharedPrefer.put(context,"NoID", NoID); 
				CommonSharedPrefer.put(context,"LineID", LineID);
				CommonSharedPrefer.put(context,"UpDownLink", UpDownLink);
			}
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("wwq", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			Log.d("wwq", "[MyReceiver] 接收到推送下来的通知的title: " + title);
			Log.d("wwq", "[MyReceiver] 接收到推送下来的通知的content: " + content);
			Log.d("wwq", "[MyReceiver] 接收到推送下来的通知的extras: " + extras);
			Log.d("wwq", "[MyReceiver] 接收到推送下来的通知的file: " + file);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			
			// Starts LoadActivity unless MainActivity or MainStyle2Activity is the root of the top
			// task. The new-task flag is needed because a receiver context starts it, and the rest
			// of this branch runs either way.
			if(!isHasActivity(context)){
				Intent i = new Intent(context, LoadActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
			
			
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			String recommandId = "";
			String NoID = "";
			String LineID = "";
			String UpDownLink = "";
			int bussType = 0; 
			try {
				
				JSONObject mJSONObject = new JSONObject(extras);
				// Unlike the other branches, this one keeps recommandId, because it names the
				// recommendation to shut down below.
				bussType = mJSONObject.getInt("bussType");
				if (bussType == 1) {
					recommandId = mJSONObject.getString("recommandId");                //保存renmandid
					NoID = mJSONObject.getString("NoID");                              //保存站台id
					LineID = mJSONObject.getString("LineID");                          //保存线路id
					UpDownLink = mJSONObject.getString("UpDownLink");                  //保存上行 下行
				} else if (bussType == 2) {

				} else if (bussType == 3) {

				} else if (bussType == 0) {

				}
		    } catch (JSONException e) {
				e.printStackTrace();
				bussType = 0;
		    }
			
			// 处理公交消息时，刷新线路
			if (bussType == 1) {
				CommonSharedPrefer.put(context,"NoID", NoID);
				CommonSharedPrefer.put(context,"LineID", LineID);
				CommonSharedPrefer.put(context,"UpDownLink", UpDownLink);
				// Only this opened-notification path sets vpState, together with the refresh flag
				// it shares with the received-notification branch.
				GlobalBean.getInstance().vpState = true;
				GlobalBean.getInstance().mainRefreshGj = true;                         //刷新公交数据
				
				//弹出提示
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
				//判断前台运行的Activity，发广播
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		        // getRunningTasks(1) returns at most the top task, and the isEmpty check guards
		        // the read of its top activity.
		        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		        // When MainActivity is in front, state 1 goes out as the notice broadcast and no
		        // server call is made. Otherwise a non-empty recommandId triggers the
		        // ShutDownRecommand request.
		        if (!tasks.isEmpty() && tasks.get(0).topActivity.getClassName().equals("com.welsatro.ningbo.traffic.ui.view.MainActivity")) {
		         	sendBroadcast(1);
		        } else {
		    	 if(!"".equals(recommandId)){                                      //取消推荐下车提示
					// Example: recommandId "7" sends PhoneType 0, the device IMSI, the current
					// city id and shutdownRecommandId 7 as GET parameters. The BaseResult set as
					// the object only gives Gson its target class, and the empty callback ignores
					// both the result and any failure.
					Map<String,Object> params=new HashMap<String, Object>();
					params.put("PhoneType", 0);
					params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(context));
					params.put("CityId", GlobalBean.getInstance().citiId);
					params.put("shutdownRecommandId", recommandId);                //从接收到的json数据中获取
					HttpNetWork netWork = new HttpNetWork(context, new PerformCallBack() {
						
						@Override
						public void performDone(Object object, int type) {}
				    });
				    netWork.setObject(new BaseResult());
				     netWork.doRequest("http://www.transit-server.example:8070/nbkjt3/services/BusService/ShutDownRecommand", params, false);
			     }
		       }
			
		    }
			bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else {
			// 自定义广播
			if ("com.welsatro.nbkanjiaotong_3.notice".equals(intent.getAction())) {
				Bundle mBundle = intent.getExtras();
				int state = mBundle.getInt("state");
				switch (state) {
				case 1:
					// The cast holds only when this receiver was registered with a MainActivity as
					// its context; that activity's handler then processes message 100.
					MainActivity mainActivity = (MainActivity) context;
					mainActivity.handler.sendEmptyMessage(100);
					break;
				default:
					break;
				}
			}
		}
	}

	// 判断主界面是否在任务栈底
	private boolean isHasActivity(Context context) {
		boolean isHas = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return isHas;
		}
		ComponentName cn = tasks.get(0).baseActivity;
		if (cn.getClassName().contains("com.welsatro.ningbo.traffic.ui.view.MainActivity") ||
			cn.getClassName().contains("com.welsatro.ningbo.traffic.ui.view.MainStyle2Activity")) {
			isHas = true;
		}
		return isHas;
	}

	// 发送广播
	private void sendBroadcast(int state) {
		// 自定义action
		Intent intent = new Intent("com.welsatro.nbkanjiaotong_3.notice");
		// The state travels in the extras under the key state, which the notice branch reads back
		// with getInt; that gives 0 when the key is absent, and only 1 triggers any work.
		Bundle mBundle = new Bundle();
		mBundle.putInt("state", state);
		intent.putExtras(mBundle);
		appApplication.sendBroadcast(intent);
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Notification ids are stored as ints, so that key is read with getInt; every other
			// key is read with getString.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
