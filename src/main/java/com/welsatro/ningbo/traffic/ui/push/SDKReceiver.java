/*
 * Logs every broadcast action it receives and adds one more log line for two literal actions, a
 * key check failure and a network error; it changes no state.
 */
package com.welsatro.ningbo.traffic.ui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SDKReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("wwq", "action: " + action);
		if (action.equals("permission check error")) {
			Log.d("wwq", "action:  key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
		} else if (action.equals("network error")) {
			Log.d("wwq", "网络错误");
		}
	}

}
