/*
 * Base activity for screens whose title bar holds an ib_daijia_more button that opens a drop-down
 * menu popup. It also offers toasts, a reusable progress dialog, a three-way update prompt, a
 * network check, a top-of-task check and saving of the GlobalBean singleton. View setup is delayed
 * by 100 ms, so a subclass that calls setContentView after super.onCreate has its layout in place
 * before findViewById looks for the button.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;

public class BaseTittleActivity extends FragmentActivity {

	private ImageButton ib_more;
	/**
	 * A new popup replaces this one on every button press, and the menu listener dismisses
	 * whichever popup is current.
	 */
	private PopupWindow mPopupWindow;
	private ProgressDialog m_pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonSharedPrefer.mContext = this;

		// 延时加载数据
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				initParam();
				initView();
			}
		}, 100);
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * 初始化参数
	 */
	private void initParam() {

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The subclass layout must contain ib_daijia_more; otherwise ib_more is null and the next
		// line throws.
		ib_more = (ImageButton) findViewById(R.id.ib_daijia_more);

		ib_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPop();
			}
		});

	}

	private void showPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.daijia_title_more, null);
		TextView tv_anquanbao = (TextView) view.findViewById(R.id.tv_anquanbao);
		TextView tv_jiagebiao = (TextView) view.findViewById(R.id.tv_jiagebiao);

		tv_anquanbao.setOnClickListener(listener);
		tv_jiagebiao.setOnClickListener(listener);

		// A focusable popup sized to its content. Setting a background drawable, even one holding
		// no bitmap, is what lets outside touches and back dismiss it.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(ib_more, 0, 0);

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Every menu click closes the popup first, including clicks on items that do nothing
			// else.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			switch (arg0.getId()) {
			case R.id.tv_anquanbao:
				
				Intent intent=new Intent();
				intent.setClass(BaseTittleActivity.this, DaiJiaAnquanbaoActivity.class);
				startActivity(intent);
				
				break;

			// tv_jiagebiao has this listener but no case of its own, so clicking it only closes
			// the popup.
			default:
				break;
			}

		}
	};

	/**
	 * 显示\消息
	 */
	public void show_message(String dtlstr) {
		// 显示信息
		if (dtlstr != null && dtlstr.trim().length() > 0) {
			// Unlike BaseActivity's version, this toast uses the long duration; null or blank text
			// is ignored.
			Toast toastinfo = Toast.makeText(this, dtlstr, Toast.LENGTH_LONG);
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
			m_pDialog = new ProgressDialog(BaseTittleActivity.this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(true);
		}

		// Repeated calls update the message of the one dialog without stacking a second one.
		m_pDialog.setMessage(dtlstr);
		if (m_pDialog != null && !m_pDialog.isShowing()) {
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
	 * @param url 服务器下载链接
	 * @param type 升级类型，1是没有强制更新，2是强制更新，3是回退到上个版本
	 */
	public void showUpdateDialog(final String url, final int type) {

		// type=1 非强制升级
		if (type == 1) {
			// Each type builds a new dialog whose confirm button opens url through ACTION_VIEW. A
			// null or empty url shows an error toast instead, and any type other than 1, 2 or 3
			// shows nothing. Type 1 can be cancelled, and its cancel button does nothing beyond
			// the dialog's own dismiss.
			new AlertDialog.Builder(this).setTitle("\u5347\u7ea7\u63d0\u793a:").setMessage("\u60a8\u597d\uff0c\u68c0\u67e5\u5230\u60a8\u7684\u8f6f\u4ef6\u6709\u65b0\u7248\u672c\uff0c\u662f\u5426\u66f4\u65b0\uff1f").setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (url != null && !"".equals(url)) {
						Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(downloadIntent);
					} else {
						show_message("\u975e\u6cd5\u5347\u7ea7\u5b89\u88c5\u5305\u4e0b\u8f7d\u94fe\u63a5");
					}
				}
			}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).show();
		}
		// type=2 强制升级
		else if (type == 2) {
			// Type 2 sets setCancelable(false) and has no negative button, so back cannot close it
			// and only the confirm button dismisses it.
			new AlertDialog.Builder(this).setTitle("\u5347\u7ea7\u63d0\u793a:").setMessage("\u60a8\u597d\uff0c\u68c0\u67e5\u5230\u60a8\u7684\u8f6f\u4ef6\u6709\u65b0\u7248\u672c\uff0c\u662f\u5426\u66f4\u65b0\uff1f").setCancelable(false).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (url != null && !"".equals(url)) {
						Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(downloadIntent);
					} else {
						show_message("\u975e\u6cd5\u5347\u7ea7\u5b89\u88c5\u5305\u4e0b\u8f7d\u94fe\u63a5");
					}
				}
			}).show();
		}
		// 回退版本
		else if (type == 3) {
			// Type 3 has its own title and message and can be closed with back, but it has only a
			// confirm button.
			new AlertDialog.Builder(this).setTitle("\u7248\u672c\u56de\u9000\u63d0\u793a:").setMessage("\u60a8\u597d\uff0c\u786e\u5b9a\u8981\u56de\u9000\u5230\u4e0a\u4e2a\u7248\u672c\u5417\uff1f\u5b89\u88c5\u65e7\u7248\u672c\u4e4b\u524d\u8bf7\u5378\u8f7d\u5f53\u524d\u7248\u672c\uff01\uff01\uff01").setCancelable(true).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (url != null && !"".equals(url)) {
						Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(downloadIntent);
					} else {
						show_message("\u975e\u6cd5\u5347\u7ea7\u5b89\u88c5\u5305\u4e0b\u8f7d\u94fe\u63a5");
					}
				}
			}).show();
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
		// Uses the same key as the restore below and as BaseActivity, so both base classes save
		// the singleton the same way.
		outState.putSerializable("globlebean", GlobalBean.getInstance());
	}

	/**
	 * 恢复先前保存的全局数据
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// 调用父类的onRestoreInstanceState()方法
		super.onRestoreInstanceState(savedInstanceState);
		GlobalBean.getInstance().setInstance((GlobalBean) savedInstanceState.getSerializable("globlebean"));
	}

	/**
	 * 是否在栈顶
	 */
	public boolean isTopActivity(Context context) {
		boolean isTop = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity of the most recent task, which assumes getRunningTasks returns at
		// least one entry.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		// This is a substring test on full class names: a top activity whose name equals the
		// context's class name matches, and so does one whose name only contains it.
		if (cn.getClassName().contains(context.getClass().getName())) {
			isTop = true;
		}
		return isTop;
	}

}
