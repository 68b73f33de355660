/*
 * Base activity that gives subclasses short centred toasts, one reusable progress dialog, a
 * network check, and saving and restoring of the GlobalBean singleton across activity recreation.
 * onCreate must run before any of these helpers, because it sets mContext, app and the static
 * CommonSharedPrefer.mContext. onDestroy sets dialogClose so that late callbacks cannot show the
 * dialog.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;

public class BaseActivity extends FragmentActivity {
	// 公用数据
	public Context mContext;
	protected Intent intent;
	protected AppApplication app;
	private ProgressDialog m_pDialog;
	public boolean dialogClose = false; // 页面销毁后不再显示进度指示器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AppApplication) this.getApplication();
		mContext = this;
		// Points the static shared-preferences context at the most recently created activity,
		// replacing the previous one.
		CommonSharedPrefer.mContext = this;
		
		dialogClose = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		dialogClose = true;
		super.onDestroy();
	}

	private void initParam() {

	}

	private void initView() {

	}

	/**
	 * 显示\消息
	 */
	public void show_message(String dtlstr) {
		// 显示信息
		if (dtlstr != null && dtlstr.trim().length() > 0) {
			Toast toastinfo = Toast.makeText(this, dtlstr, Toast.LENGTH_SHORT);
			toastinfo.setGravity(Gravity.CENTER, 0, 0);
			toastinfo.show();
		}
	}

	/**
	 * 显示\消息
	 */
	public void show_sortmessage(String dtlstr) {
		// 显示信息
		if (dtlstr != null && dtlstr.trim().length() > 0) {
			Toast toastinfo = Toast.makeText(this, dtlstr, Toast.LENGTH_SHORT);
			toastinfo.setGravity(Gravity.CENTER, 0, 0);
			toastinfo.show();
		}
	}

	/**
	 * 显示\进度条
	 * 
	 * @param dtlstr
	 */
	public void show_prossdialog(String dtlstr) {
		// 显示信息
		if (m_pDialog == null) {
			// The dialog is created on first use and reused after that; later calls only change
			// its message.
			m_pDialog = new ProgressDialog(BaseActivity.this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(true);
		}

		m_pDialog.setMessage(dtlstr);
		// The show call is skipped when the dialog is already showing, so repeated calls do not
		// stack. It is also skipped once onDestroy has set dialogClose.
		if (m_pDialog != null && !m_pDialog.isShowing() && !dialogClose) {
			m_pDialog.show();
		}
	}

	/**
	 * 取消\进度条
	 */
	public void cancel_prossdialog() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.cancel();
		}
	}

	/**
	 * 检查网络开关
	 * 
	 * @return
	 */
	public boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network gives false, and any false result shows the toast before
		// returning.
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		if (!flag) {
			show_message("\u65e0\u7f51\u7edc\u53ef\u7528,\u8bf7\u68c0\u67e5!");
		}
		return flag;
	}


	/**
	 * 当系统内存不足，将要回收Activity的时候，将数据要保存或备份起来.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 调用父类的onSaveInstanceState()方法
		super.onSaveInstanceState(outState);
		// The singleton is stored under the key "globlebean", which onRestoreInstanceState reads
		// back.
		outState.putSerializable("globlebean", GlobalBean.getInstance());
	}

	/**
	 * 恢复先前保存的全局数据
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// 调用父类的onRestoreInstanceState()方法
		super.onRestoreInstanceState(savedInstanceState);
		// On recreation this runs after onCreate, so code in a subclass's onCreate sees GlobalBean
		// before it is restored.
		GlobalBean.getInstance().setInstance(
				(GlobalBean) savedInstanceState.getSerializable("globlebean"));
	}

}
