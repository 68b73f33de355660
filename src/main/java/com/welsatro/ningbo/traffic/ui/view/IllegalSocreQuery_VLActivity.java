/*
 * Lets the user look up a driver's licence record by an 18-character number and keeps recently
 * used numbers for reuse. onCreate injects the views, builds the request controller and wires the
 * click handler. onClick checks the entered number and asks the controller for the record; the
 * controller answers through onGetDriverInfoResult, which fills the result panel and pushes the
 * number onto a recent-numbers list held in GlobalPerference. The history button shows that list
 * in a drop-down PopupWindow under the input field, and choosing an entry copies it into the
 * field. mLicenseNumber is shared between the query click and the result callback, so the number
 * saved is the one last submitted.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.IllegalGetDriverInfoControl;
import com.welsatro.ningbo.traffic.ui.entity.DriverInfoResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalGetDriverInfo;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 交管平台--计分查询页面--VL
 * 
 */
public class IllegalSocreQuery_VLActivity extends BaseActivity implements
		View.OnClickListener, IllegalGetDriverInfo {

	/** 顶部返回、标题 */
	@InjectView(id = R.id.motordepartment_top_back_ib)
	private ImageButton mTopBackIbtn;
	@InjectView(id = R.id.motordepartment_top_name_tv)
	private TextView mTopTitleTv;
	/** 输入框、查询按钮 */
	@InjectView(id = R.id.illegalscorequery_licenseNumber_et)
	private EditText mLicenseNumberEt;
	@InjectView(id = R.id.illegalscorequery_query_btn)
	private Button mQueryBtn;
	/**
	 * Not injected: onCreate looks it up with findViewById, and that must happen before initAction
	 * registers its listener.
	 */
	ImageButton illegalscorequery_licenseNumber_btn;

	@InjectView(id = R.id.scoreCheckContent)
	LinearLayout mScoreCheckContent;
	
	/** 驾驶证号码、姓名 */
	@InjectView(id = R.id.punishedIDTv)
	private TextView mPunishedIDTv;
	@InjectView(id = R.id.punishedNameTv)
	private TextView mNameTv;

	/** 联系地址、联系电话 */
	@InjectView(id = R.id.linkAddressTv)
	private TextView mLinkAddressTv;
	@InjectView(id = R.id.linkPhoneTv)
	private TextView mLinkPhoneTv;

	/** 档案编号、准驾车型 */
	@InjectView(id = R.id.archivesNoTv)
	private TextView mArchivesNoTv;
	@InjectView(id = R.id.drivingTypeTv)
	private TextView mDrivingTypeTv;

	/** 总计分、驾驶证状态 */
	@InjectView(id = R.id.totalScoreTv)
	private TextView mTotalScoreTv;
	@InjectView(id = R.id.statusTv)
	private TextView mStatusTv;

	/** 手机号码 */
	@InjectView(id = R.id.sjhmTv)
	private TextView mSjhmTv;

	/**
	 * Holds the number from the last query click; the result callback reads it to decide what to
	 * add to the history.
	 */
	String mLicenseNumber;
	/**
	 * Replaced on every showPoP call; the item click handler dismisses whichever popup this holds
	 * at that moment.
	 */
	private PopupWindow mPopupWindow;

	IllegalGetDriverInfoControl mGetDriverInfoControl;
	/**
	 * 网络请求返回的数据信息
	 */
	DriverInfoResult.DriverInfo driverInfo = null;

	ArrayAdapter<String> adapter;
	private GlobalBean		globalBean;
	/** 保存驾驶证号码数据 */
	private GlobalPerference perference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_illegal_scorequery_vl);
		InjectUtil.inject(this);
		mTopTitleTv.setText("计分查询");
		globalBean = GlobalBean.getInstance();

		/** 获取保存驾驶证号码数据的bean */
		perference = IocContainer.getShare().get(GlobalPerference.class);

		// Passes this activity as the IllegalGetDriverInfo callback, so results arrive in
		// onGetDriverInfoResult.
		mGetDriverInfoControl = new IllegalGetDriverInfoControl(this);

		illegalscorequery_licenseNumber_btn = (ImageButton) findViewById(R.id.illegalscorequery_licenseNumber_btn);

		// Must come after the findViewById lookup above, because initAction sets a listener on
		// that button.
		initAction();/** 设置监听事件 */

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.motordepartment_top_back_ib:
			finish();
			break;
		case R.id.illegalscorequery_licenseNumber_btn:
			// Focus moves to the input field first; with a null or empty history nothing else
			// happens.
			mLicenseNumberEt.requestFocus();

			// The history list itself backs the adapter, so popup positions match indexes in
			// perference.listcarjszhVl, which the item click relies on.
			if (null != perference.listcarjszhVl && perference.listcarjszhVl.size() > 0) {
				// 创建一个ArrayAdapter数据源
				adapter = new ArrayAdapter<String>(this,
						R.layout.item_parkrecord_popupwindow_content,
						R.id.tv_item_account_popupwindow_content,
						perference.listcarjszhVl);
				showPoP(adapter, mLicenseNumberEt);

			}

			break;
		case R.id.illegalscorequery_query_btn:

			mLicenseNumber = mLicenseNumberEt.getText().toString().trim();
			// Only a trimmed value of exactly 18 characters is sent; for example, a 15-character
			// entry shows the length message and makes no request.
			if ((!TextUtils.isEmpty(mLicenseNumber))
					&& (mLicenseNumber.length() == 18)) {
				// The progress dialog opened here is closed at the start of onGetDriverInfoResult.
				show_prossdialog("查询中...");
				// Sends the city id from GlobalBean, the fixed code "11" and the entered number.
				mGetDriverInfoControl.doGetDriverInfoRequest(globalBean.citiId,
						"11", mLicenseNumber);
			} else if ((mLicenseNumber != null) && (mLicenseNumber.length() != 18)) {
				show_message("驾驶证号为18位");

			} else {
				show_message("请输入驾驶证号");
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onGetDriverInfoResult(DriverInfoResult mDriverInfo) {
		cancel_prossdialog();
		// ReturnCode 0 means the record loaded; any other code shows ReturnMessage and leaves both
		// the panel and the history unchanged.
		switch (mDriverInfo.ReturnCode) {
		case 0:
			driverInfo = mDriverInfo.driverInfo;
			// The panel is shown only when a record is present, but the number is still saved to
			// history when driverInfo is null.
			if (driverInfo != null) {
				mScoreCheckContent.setVisibility(View.VISIBLE);
				// 驾驶证号码
				if (TextUtils.isEmpty(driverInfo.PunishedID)
						|| driverInfo.PunishedID.equals("null")) {
					mPunishedIDTv.setText("驾驶证号：");
				} else {
					mPunishedIDTv.setText("驾驶证号：" + driverInfo.PunishedID);
				}
				// 姓名
				if (TextUtils.isEmpty(driverInfo.PunishedName)
						|| driverInfo.PunishedName.equals("null")) {
					mNameTv.setText(" 姓      名 ：");
				} else {
					mNameTv.setText(" 姓      名 ：" + driverInfo.PunishedName);
				}

				// 联系地址
				if (TextUtils.isEmpty(driverInfo.LinkAddress)
						|| driverInfo.LinkAddress.equals("null")) {
					mLinkAddressTv.setText("联系地址：");
				} else {
					mLinkAddressTv.setText("联系地址：" + driverInfo.LinkAddress);
				}
				// 联系电话
				if (TextUtils.isEmpty(driverInfo.LinkPhone)
						|| driverInfo.LinkPhone.equals("null")) {
					mLinkPhoneTv.setText("联系电话：");
				} else {
					mLinkPhoneTv.setText("联系电话：" + driverInfo.LinkPhone);
				}
				// 档案编号
				if (TextUtils.isEmpty(driverInfo.ArchivesNo)
						|| driverInfo.ArchivesNo.equals("null")) {
					mArchivesNoTv.setText("档案编号：");
				} else {
					mArchivesNoTv.setText("档案编号：" + driverInfo.ArchivesNo);
				}
				// 准驾车型
				if (TextUtils.isEmpty(driverInfo.DrivingType)
						|| driverInfo.DrivingType.equals("null")) {
					mDrivingTypeTv.setText("准驾车型：");
				} else {
					// Only the exact code C1 maps to the small-car label; any other non-empty
					// code, such as A1 or lowercase c1, shows the other label.
					if (driverInfo.DrivingType.equals("C1")) {
						mDrivingTypeTv.setText("准驾车型：小型汽车");
					} else {
						mDrivingTypeTv.setText("准驾车型：非小型汽车");
					}

				}
				// 累计记分
				if (TextUtils.isEmpty(driverInfo.TotalScore)
						|| driverInfo.TotalScore.equals("null")) {
					mTotalScoreTv.setText("累计记分：");
				} else {
					mTotalScoreTv.setText("累计记分：" + driverInfo.TotalScore);
				}
				// 驾驶证状态
				if (TextUtils.isEmpty(driverInfo.Status)
						|| driverInfo.Status.equals("null")) {
					mStatusTv.setText("驾驶证状态：");
				} else {
					mStatusTv.setText("驾驶证状态：" + driverInfo.Status);
				}
				// 手机号码
				if (TextUtils.isEmpty(driverInfo.Sjhm)
						|| driverInfo.Sjhm.equals("null")) {
					mSjhmTv.setText("手机号码：");
				} else {
					mSjhmTv.setText("手机号码：" + driverInfo.Sjhm);
				}

			}

			// 保存驾驶证号码
			boolean isExits;
			isExits = false;
			// Linear scan for an exact match; a number already in the history is neither moved to
			// the front nor saved again.
			for (String element : this.perference.listcarjszhVl) {
				if (element.equals(mLicenseNumber)) {
					isExits = true;
					break;
				}
			}
			if (!isExits) {
				// 判断集合的长度
				if (null != this.perference.listcarjszhVl
						&& this.perference.listcarjszhVl.size() > 4) {
					this.perference.listcarjszhVl
							.remove(this.perference.listcarjszhVl.size() - 1);
				}

				// 保存驾驶号码到根节点
				this.perference.listcarjszhVl.add(0, mLicenseNumber);

				/** 提交数据 */
				this.perference.commit();

			}

			break;
		default:

			show_message(mDriverInfo.ReturnMessage);
			break;
		}

	}

	/**
	 * Makes this activity the listener for the query, back and history buttons; onClick tells them
	 * apart by view id.
	 */
	public void initAction() {

		mQueryBtn.setOnClickListener(this);
		mTopBackIbtn.setOnClickListener(this);
		illegalscorequery_licenseNumber_btn.setOnClickListener(this);

	}

	/** 收起键盘 */
	public void collapseSoftInputMethod() {
		// 有焦点控件时收起软键盘
		if (getCurrentFocus() != null) {
			// The focused view's window token tells the input method which window's keyboard to
			// hide.
			InputMethodManager manager = ((InputMethodManager) this
					.getSystemService(Activity.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 展开键盘 */
	public void showSoftInputMethod() {
		((InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Builds a new ListView and popup on each call, as wide as the anchor and as tall as its
	 * content, and drops it directly below the anchor.
	 */
	public void showPoP(ArrayAdapter<String> mAdapter, View anchor) {
		ListView mListView = new ListView(getApplicationContext());
		mListView.setCacheColorHint(0);// 透明缓存颜色
		mListView.setSelector(getResources().getDrawable(
				R.drawable.illegal_account_la_big));
		mListView.setBackgroundResource(R.drawable.daijia_translate_gray_bg);
		mListView.setAdapter(mAdapter);
		// 点击listitem，设置给editText
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Reads the history list by position instead of asking the adapter; the adapter
				// was built on that same list, so the two agree.
				mLicenseNumberEt.setText(perference.listcarjszhVl.get(position));
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}

			}
		});

		// The true flag makes the popup focusable; together with outside touch and the background
		// set below, a tap outside the popup closes it.
		mPopupWindow = new PopupWindow(mListView, anchor.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAsDropDown(anchor, 0, 0);

	}
}
