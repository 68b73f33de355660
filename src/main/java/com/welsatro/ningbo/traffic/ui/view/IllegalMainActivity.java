/*
 * Drives a two-tab screen for traffic violations: one tab looks up unhandled violations by plate
 * and six-character vehicle code and walks through handling one, and the other looks up an unpaid
 * penalty by a 16-character decision number and a name. Server requests go through control objects
 * built with this activity as their callback. Successful replies are stored in public fields, and
 * a message is posted to handler, which swaps the visible panels. Panel position is tracked by
 * main_layout_state plus process_layout_state or query_layout_state, and exit() walks those back
 * one step at a time before finishing. Handling a violation runs pre-deal, driver info, an SMS
 * code with a resend countdown, code check and deal, then payment, which opens a payment screen.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalDealControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalGetDriverInfoControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalPayControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalPostHanlerResultControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalPostPayResultControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalPreDealControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalQueryControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalQueryUnPayControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalYZMCheckControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalYZMControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.DriverInfoResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayPreprocessInfoBean;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayQueryResultBean;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayQueryUnpaedInfoResultBean;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayReceiveInfoBean;
import com.welsatro.ningbo.traffic.ui.entity.IllegalQueryPunishInfoBean;
import com.welsatro.ningbo.traffic.ui.entity.PayMoneyResultBean;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.IllegalInfoListAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalDeal;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalGetDriverInfo;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalPay;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalPostHandleResult;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalPostPayResult;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalPreDeal;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalQuery;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalQueryUnPay;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalYanzhengma;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalYanzhengmaCheck;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 违章处理和缴费界面
 */

public class IllegalMainActivity extends BaseActivity implements IllegalQuery, IllegalPreDeal, IllegalGetDriverInfo, IllegalYanzhengma, IllegalYanzhengmaCheck, IllegalDeal, IllegalPay,
		IllegalQueryUnPay, IllegalPostHandleResult, IllegalPostPayResult, IAdvertisement {

	/**
	 * Process-wide singleton read for the city id, contact phone, driver id and pay type passed to
	 * requests.
	 */
	private GlobalBean globalBean;
	/**
	 * Loaded once in init_content_params; holds the remembered plate and vehicle code plus the two
	 * recent-entry lists, and each change is saved with commit().
	 */
	private GlobalPerference perference;
	/**
	 * Each control is built with this activity as its callback and replies through the interface
	 * method of the same step.
	 */
	private IllegalQueryControl mQueryControl;
	private IllegalPreDealControl mPreDealControl;
	private IllegalGetDriverInfoControl mGetDriverInfoControl;
	private IllegalYZMControl mYzmControl;
	private IllegalYZMCheckControl mYzmCheckControl;
	private IllegalDealControl mDealControl;
	private IllegalPayControl mPayControl;
	private IllegalQueryUnPayControl mQueryUnPayControl;
	private IllegalPostHanlerResultControl mPostHanlerResultControl;
	private IllegalPostPayResultControl mPostPayResultControl;
	private AdvertisementControl mAdvertisementControl;

	/**
	 * Fields below are filled by InjectUtil.inject from the content layout; a click value names
	 * the method of this class that receives the tap.
	 */
	@InjectView(id = R.id.motordepartment_top_back_ib, click = "mainBtnListener")
	ImageButton top_back_ib = null;
	@InjectView(id = R.id.motordepartment_top_name_tv)
	TextView top_name_tv = null;
	@InjectView(id = R.id.illegalpay_info_process_ib, click = "mainBtnListener")
	private TextView illegalpay_info_process_ib;
	@InjectView(id = R.id.illegalpay_info_pay_ib, click = "mainBtnListener")
	private TextView illegalpay_info_pay_ib;
	@InjectView(id = R.id.cursor_deal)
	private ImageView cursor_deal;
	@InjectView(id = R.id.cursor_pay)
	private ImageView cursor_pay;
	@InjectView(id = R.id.iv_ad)
	public ImageView iv_ad;
	@InjectView(id = R.id.ib_close, click = "onBtnClick")
	public ImageButton ib_close;
	@InjectView(id = R.id.rl_ad)
	public RelativeLayout rl_ad;

	@InjectView(id = R.id.illegalpay_info_process_infodetail_include)
	private LinearLayout illegalpay_info_process_infodetail_include;

	@InjectView(id = R.id.illegalpay_info_process_rl)
	private RelativeLayout illegalpay_info_process_rl;
	@InjectView(id = R.id.illegalpay_info_pay_rl)
	private RelativeLayout illegalpay_info_pay_rl;

	@InjectView(id = R.id.illegalpay_info_process_query_include)
	private RelativeLayout illegalpay_info_process_query_include;
	@InjectView(id = R.id.illegalpay_info_process_queryresult_include)
	private RelativeLayout illegalpay_info_process_queryresult_include;
	@InjectView(id = R.id.illegalpay_info_process_notice_include)
	private RelativeLayout illegalpay_info_process_notice_include;
	@InjectView(id = R.id.illegalpay_info_process_punish_include)
	private RelativeLayout illegalpay_info_process_punish_include;

	@InjectView(id = R.id.illegalpay_info_pay_query_include)
	private RelativeLayout illegalpay_info_pay_query_include;

	@InjectView(id = R.id.illegalpay_info_pay_punish_include)
	private RelativeLayout illegalpay_info_pay_punish_include;

	@InjectView(id = R.id.illegalprocessandquery_carno_et)
	private EditText illegalprocessandquery_carno_et;

	@InjectView(id = R.id.illegalprocessandquery_carid_et)
	private EditText illegalprocessandquery_carid_et;

	@InjectView(id = R.id.illegalprocessandquery_remembercarno_checkbox)
	private CheckBox illegalprocessandquery_remembercarno_checkbox;

	@InjectView(id = R.id.illegalprocessandquery_remembercarid_checkbox)
	private CheckBox illegalprocessandquery_remembercarid_checkbox;

	@InjectView(id = R.id.illegalprocessandquery_cartype_spinner)
	private Spinner illegalprocessandquery_cartype_spinner;

	@InjectView(id = R.id.illegalprocesspay_punishid_et)
	private EditText illegalprocesspay_punishid_et;

	@InjectView(id = R.id.illegalprocesspay_name_et)
	private EditText illegalprocesspay_name_et;

	@InjectView(id = R.id.illegalprocessdetail_id_tv)
	private TextView illegalprocessdetail_id_tv;

	@InjectView(id = R.id.illegalprocessdetail_time_tv)
	private TextView illegalprocessdetail_time_tv;

	@InjectView(id = R.id.illegalprocessdetail_carno_tv)
	private TextView illegalprocessdetail_carno_tv;

	@InjectView(id = R.id.illegalprocessdetail_cartype_tv)
	private TextView illegalprocessdetail_cartype_tv;

	@InjectView(id = R.id.illegalprocessdetail_addr_tv)
	private TextView illegalprocessdetail_addr_tv;

	@InjectView(id = R.id.illegalprocessdetail_content_tv)
	private TextView illegalprocessdetail_content_tv;

	@InjectView(id = R.id.illegalprocessdetail_money_tv)
	private TextView illegalprocessdetail_money_tv;

	@InjectView(id = R.id.illegalprocessdetail_score_tv)
	private TextView illegalprocessdetail_score_tv;

	@InjectView(id = R.id.illegalprocesspunish_content_tv)
	private TextView illegalprocesspunish_content_tv;

	@InjectView(id = R.id.illegalprocesspunish_money_tv)
	private TextView illegalprocesspunish_money_tv;

	@InjectView(id = R.id.illegalpaypunish_content_tv)
	private TextView illegalprocesspunish_pay_content_tv;

	@InjectView(id = R.id.illegalpaypunish_money_tv)
	private TextView illegalprocesspunish_pay_money_tv;

	@InjectView(id = R.id.illegalprocessnotice_content_tv)
	TextView illegalprocessnotice_content_tv;

	@InjectView(id = R.id.illegalprocesslist_result_listview)
	private ListView illegalprocesslist_result_listview;

	@InjectView(id = R.id.illegalprocessandquery_query_ib, click = "illegalprocessandquery_btnClickListener")
	private Button illegalprocessandquery_query_ib;

	@InjectView(id = R.id.illegalprocessdetail_process_btn, click = "illegalprocessdetail_btnClickListener")
	private Button illegalprocessdetail_process_btn;

	@InjectView(id = R.id.illegalprocessdetail_cancel_btn, click = "illegalprocessdetail_btnClickListener")
	private Button illegalprocessdetail_cancel_btn;

	@InjectView(id = R.id.myLineBtn, click = "mainBtnListener")
	Button myLineBtn;

	@InjectView(id = R.id.ll_help, click = "mainBtnListener")
	private LinearLayout ll_help;

	@InjectView(id = R.id.illegalprocessnotice_agree_btn, click = "illegalprocessnotice_btnClickListener")
	Button illegalprocessnotice_agree_btn;

	@InjectView(id = R.id.illegalprocessnotice_disagree_btn, click = "illegalprocessnotice_btnClickListener")
	Button illegalprocessnotice_disagree_btn;

	@InjectView(id = R.id.illegalprocesspunish_pay_btn, click = "illegalprocess_processpunish_btnClickListener")
	private Button illegalprocesspunish_pay_btn;

	@InjectView(id = R.id.illegalpaypunish_pay_btn, click = "illegalprocess_processpunish_btnClickListener")
	private Button illegalprocesspunish_pay_pay_btn;

	@InjectView(id = R.id.illegalprocesspay_query_ib, click = "illegalprocesspay_btnClickListener")
	private Button illegalprocesspay_query_ib;

	@InjectView(id = R.id.illegalprocesspay_punishid_btn, click = "onIBtnClick")
	ImageButton illegalprocesspay_punishid_btn;
	@InjectView(id = R.id.illegalprocesspay_name_btn, click = "onIBtnClick")
	ImageButton illegalprocesspay_name_btn;

	/**
	 * These fields are looked up inside inputDialogView, which is inflated from its own layout
	 * rather than the content view and becomes the body of the Dialog_Input_punishedID dialog.
	 */
	@InjectView(id = R.id.punishedIDEt, inView = "inputDialogView")
	private EditText punishedIDEt;
	@InjectView(id = R.id.inputConfirmBtn, inView = "inputDialogView", click = "dialog_btn_listener")
	private Button inputConfirmBtn;
	@InjectView(id = R.id.inputCancelBtn, inView = "inputDialogView", click = "dialog_btn_listener")
	private Button inputCancelBtn;
	@InjectView(layout = R.layout.dialog_input)
	private View inputDialogView;

	/**
	 * Looked up inside dialogView, the body of the Dialog_Validate dialog used for entering and
	 * resending the SMS code.
	 */
	@InjectView(id = R.id.validateEt, inView = "dialogView")
	private EditText validateEt;
	@InjectView(id = R.id.confirmBtn, inView = "dialogView", click = "dialog_btn_listener")
	private Button confirmBtn;
	@InjectView(id = R.id.repeatBtn, inView = "dialogView", click = "dialog_btn_listener")
	private TextView repeatBtn;
	@InjectView(id = R.id.cancelBtn, inView = "dialogView", click = "dialog_btn_listener")
	private Button cancelBtn;
	@InjectView(layout = R.layout.dialog_validate)
	private View dialogView;

	private ArrayAdapter<String> carTypeAdapter;

	/**
	 * Results of the latest successful reply of each step; later steps read them, so each must be
	 * set before the step that uses it, e.g. onYZMCheckResult reads preprocessInfo from the
	 * pre-deal step.
	 */
	public IllegalQueryPunishInfoBean cur_select_punishinfo;
	public IllegalPayPreprocessInfoBean preprocessInfo;
	public DriverInfoResult.DriverInfo driverInfo;
	public IllegalPayReceiveInfoBean receiveInfo;
	public PayMoneyResultBean.PayMoneyBean payMoneyBean;
	public IllegalPayQueryUnpaedInfoResultBean.IllegalPayQueryUnpaedInfoBean queryUnpaedInfo;
	public IllegalPayQueryResultBean queryUnmanagedInfo;

	public int checkValidateReturn;
	public int sendValidateReturn;

	/**
	 * Ids for showDialog and onCreateDialog; onCreateDialog builds NO_ILLEGAL_DIALOG,
	 * Dialog_Validate, Dialog_Input_punishedID and the two name dialogs, and returns null for any
	 * other id.
	 */
	public final int NO_ILLEGAL_DIALOG = 60000;
	public final int Dialog_Validate = 60001;
	public final int Dialog_Return = 60002;
	public final int Dialog_Result = 60003;
	public final int Dialog_Input_punishedID = 60004;
	public final int DIALOG_NAME_ERR_DIALOG = 60005;
	public final int DIALOG_NAME_CONFIRM_DIALOG = 60006;

	public final int REQUESTCODE = 1;
	public final int REQUESTCODE_HELP = 2;

	/**
	 * Single car type; its code is put into carTypeMap in init_content_params, and curCarTypeCode
	 * stays empty until the spinner reports a selection.
	 */
	public String[] carTypeNameArray = { "小型汽车" };
	public LinkedHashMap<String, String> carTypeMap = new LinkedHashMap<String, String>();
	public String curCarTypeCode = "";
	public String curCarTypeName = carTypeNameArray[0];

	private boolean isRememberCarNo = false;
	private boolean isRememberCarVId = false;

	/**
	 * main_layout_state 0 is the handling tab and 1 the payment tab; process_layout_state 0 to 4
	 * is query form, result list, detail, notice, penalty; query_layout_state 0 is the payment
	 * query form and 1 the penalty view.
	 */
	private int main_layout_state = 0;
	private int process_layout_state = 0;
	private int query_layout_state = 0;

	/**
	 * Fine in yuan from the last payment-tab parse, i.e. the server's cents divided by 100.
	 */
	private double money;
	/**
	 * Seconds left before resend is allowed; set to 59 on each sent code and lowered by one per
	 * RECEIVE_THREAD_MSG.
	 */
	private int countDownNumber;
	private boolean isStartCountDount;
	/**
	 * Volatile because the countdown thread reads it in its loop while the UI thread clears it in
	 * onDestroy.
	 */
	private volatile boolean isCountDownThireadRunning;
	private PopupWindow mPopupWindow;

	/**
	 * Next page number to request; processQuery sends it and then increments it, and a new search
	 * resets it to 1.
	 */
	private int queryPageNumberIndex = 1;
	/**
	 * isFirstLoad stays true until a load-more footer is added; isPageLoading blocks another page
	 * request until onQueryResult arrives.
	 */
	private boolean isFirstLoad = true;
	private boolean isPageLoading = false;

	private IllegalInfoListAdapter pubishListAdapter;
	/**
	 * Footer shown while more records remain on the server; headerView is added once per activity
	 * and refilled on each new search.
	 */
	private View listLoadMoreView;
	View headerView;

	private boolean isNeedInstall = false;
	private String phoneNumber;
	private String message;

	/**
	 * Handler message codes; the 70000 range keeps them apart from the 60000 dialog ids.
	 */
	public final int QUERYUNMANAGED_MSG = 70002;
	public final int PRECARPREPROCESS_MSG = 70003;
	public final int RECEIVEPROCESS_MSG = 70004;
	public final int QUERYUNPAIED_MSG = 70005;
	public final int ILLEGAL_DELAYMONEY_MSG = 70006;
	public final int GET_IDENTIFY_MSG = 70007;
	public final int VALIDATE_IDENTIFY_MSG = 70008;
	public final int GET_ORDER_MSG = 70009;
	public final int RECEIVE_THREAD_MSG = 70010;
	public final int Up_PAYLOG_MSG = 70011;
	public final int GET_DRIVER_PHONENUMBER = 70012;
	public final int ILLEGALRECORDER_DETAIL_PROCESS = 70013;

	String queryName;// 处罚人姓名

	/**
	 * Decision number of the pending unpaid query, kept so the reply handler can add it to the
	 * history list.
	 */
	String fmpunishid;// 处罚决定书号
	String strForDialog = null;

	/**
	 * Copied when a pay button is pressed and forwarded by GET_ORDER_MSG in the bundle for the
	 * payment screen; IntentLateFee is "0" for the handling tab.
	 */
	String IntentPhoneNo = "";
	String IntentPunishedID = "";
	String IntentPunishSheetNo = "";
	String IntentLateFee = "0";

	Date illegalDate;

	/**
	 * Maps the spinner position to a name and then to the code sent with each query; the map has
	 * an entry only for the single name.
	 */
	AdapterView.OnItemSelectedListener processCarTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			curCarTypeName = carTypeNameArray[position];
			curCarTypeCode = carTypeMap.get(curCarTypeName);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	AbsListView.OnScrollListener illegalprocess_loadMoreScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Loads the next page only once the first page is shown, the last row is visible, and
			// fewer records are held than the server's TotalCount. isFirstLoad stays true until the
			// handler adds a load-more footer, so a result that fits on one page never triggers
			// paging.
			if ((isFirstLoad == false) && !isPageLoading && (queryUnmanagedInfo != null) && (firstVisibleItem + visibleItemCount == totalItemCount)
					&& (queryUnmanagedInfo.items.size() < queryUnmanagedInfo.TotalCount)) {
				// Each page goes through processQuery, so the form fields are read and validated
				// again for every page.
				if (CheckNetwork()) {
					processQuery();
				}
			}
		}
	};

	/**
	 * setContentView must come before InjectUtil.inject, which looks up the annotated views, and
	 * init_content_params must run before init_content_view, which uses carTypeAdapter and
	 * perference.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegalpay_info_layout);
		InjectUtil.inject(this);
		init_content_params();
		init_content_view();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends the countdown thread's loop after its current one-second sleep,
		// so it stops posting to handler.
		isCountDownThireadRunning = false;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each exit() steps back one panel, so pay type 0 with result 20 backs out three levels
		// and 30 backs out two; once no panel is left to step back, exit() finishes the activity.
		// A 20 from help is passed upward and closes this screen.
		if (requestCode == 0) {

			if (globalBean.illagalPayType == 0) {
				if (resultCode == 20) {
					exit();
					exit();
					exit();
				} else if (resultCode == 30) {
					exit();
					exit();
				}

			} else if (globalBean.illagalPayType == 1) {
				exit();
			}
		} else if (requestCode == REQUESTCODE_HELP) {
			if (resultCode == 20) {
				setResult(20);
				finish();
			}
		}
	}

	/**
	 * 关闭广告
	 * 
	 * @param v
	 */
	public void onBtnClick(View v) {
		rl_ad.setVisibility(View.GONE);
	}

	/**
	 * Called by showDialog the first time an id is used; the Activity caches the result, so a
	 * dialog whose text changes must be removed with removeDialog before it is shown again.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = null;
		switch (id) {
		case NO_ILLEGAL_DIALOG:
			builder = new AlertDialog.Builder(this).setTitle("温馨提示:").setMessage("暂无违章记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).setCancelable(false);
			break;
		case Dialog_Validate:
			// Custom dialogs reuse the injected views and cannot be cancelled with back, so they
			// close only through their own buttons in dialog_btn_listener.
			Dialog dialog1 = new Dialog(this, R.style.Theme_ShareDialog);
			dialog1.setContentView(dialogView);
			dialog1.setCancelable(false);
			return dialog1;
		case Dialog_Input_punishedID:
			dialog1 = new Dialog(this, R.style.Theme_ShareDialog);
			dialog1.setContentView(inputDialogView);
			dialog1.setCancelable(false);
			return dialog1;
		case DIALOG_NAME_ERR_DIALOG:
			builder = new AlertDialog.Builder(this).setTitle("温馨提示:").setMessage("您输入处罚决定书编号或被处罚人姓名不正确").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			break;
		case DIALOG_NAME_CONFIRM_DIALOG:
			// The positive button shows the penalty view (query_layout_state 1) with amounts and
			// details from queryUnpaedInfo; the negative button only closes the dialog.
			builder = new AlertDialog.Builder(this).setTitle("温馨提示:").setMessage(strForDialog).setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					// Removing as well as dismissing drops the cached dialog, so the next show
					// builds it again from strForDialog.
					dismissDialog(DIALOG_NAME_CONFIRM_DIALOG);
					removeDialog(DIALOG_NAME_CONFIRM_DIALOG);

					query_layout_state = 1;
					illegalpay_info_pay_query_include.setVisibility(View.GONE);
					illegalpay_info_pay_punish_include.setVisibility(View.VISIBLE);
					double lateFee;
					try {
						// Server amounts are in cents: LateFee "250" and PunishMoney "20000" give
						// ￥2.5 and ￥200.0, total ￥202.5. A missing or non-numeric value returns
						// before the text is filled.
						lateFee = Double.valueOf(queryUnpaedInfo.LateFee.trim()) / 100;
						money = Double.valueOf(queryUnpaedInfo.PunishMoney.trim()) / 100;
					} catch (Exception e) {

						e.printStackTrace();
						return;
					}

					StringBuffer content = new StringBuffer();
					content.append("处罚决定书号 : ").append(illegalprocesspay_punishid_et.getText().toString().trim()).append("\n当事人 : ").append(queryUnpaedInfo.PunishedName).append("\n身份证号或其他证件号 : ").append(queryUnpaedInfo.PunishedID).append("\n罚款金额 : ").append("￥" + money)
							.append("\n滞  纳 金 : ").append("￥" + lateFee).append("\n应缴纳总金额 : ").append("￥" + (money + lateFee)).append("\n罚款日期 : ").append(queryUnpaedInfo.PunishDate);
					// ToDBC turns full-width letters, digits, punctuation and spaces into their
					// ASCII forms before display.
					illegalprocesspunish_pay_content_tv.setText(ToDBC(content.toString()));
					illegalprocesspunish_pay_content_tv.setVisibility(View.VISIBLE);
					illegalprocesspunish_pay_money_tv.setText(getResources().getString(R.string.illegalpay_punish_tag));
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					dismissDialog(DIALOG_NAME_CONFIRM_DIALOG);
					removeDialog(DIALOG_NAME_CONFIRM_DIALOG);
				}
			});
			break;
		}
		return builder != null ? builder.create() : null;
	}

	private void init_content_params() {
		globalBean = GlobalBean.getInstance();
		perference = IocContainer.getShare().get(GlobalPerference.class);
		perference.load();
		carTypeAdapter = new ArrayAdapter<String>(this, R.layout.car_type_spinnerstyle, carTypeNameArray);
		// Code sent with each query for the only car type.
		carTypeMap.put(carTypeNameArray[0], "02");

		mQueryControl = new IllegalQueryControl(this);
		mPreDealControl = new IllegalPreDealControl(this);
		mGetDriverInfoControl = new IllegalGetDriverInfoControl(this);
		mYzmControl = new IllegalYZMControl(this);
		mYzmCheckControl = new IllegalYZMCheckControl(this);
		mDealControl = new IllegalDealControl(this);
		mPayControl = new IllegalPayControl(this);
		mQueryUnPayControl = new IllegalQueryUnPayControl(this);
		mPostHanlerResultControl = new IllegalPostHanlerResultControl(this);
		mPostPayResultControl = new IllegalPostPayResultControl(this);
		mAdvertisementControl = new AdvertisementControl(this, this);
	}

	/**
	 * Starts on the handling tab with only the query form visible and restores the remembered
	 * plate and vehicle code from preferences.
	 */
	private void init_content_view() {
		illegalpay_info_pay_rl.setVisibility(View.GONE);
		illegalprocessandquery_cartype_spinner.setAdapter(carTypeAdapter);// 初始化汽车类型
		illegalprocessandquery_cartype_spinner.setOnItemSelectedListener(processCarTypeSelectedListener);
		illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
		illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
		illegalpay_info_process_notice_include.setVisibility(View.GONE);
		illegalpay_info_process_punish_include.setVisibility(View.GONE);
		illegalpay_info_pay_punish_include.setVisibility(View.GONE);
		if (perference.isRememberCarNo) {
			isRememberCarNo = true;
			illegalprocessandquery_remembercarno_checkbox.setChecked(true);
			illegalprocessandquery_carno_et.setText(perference.carNo);
		}
		if (perference.isRememberVin) {
			isRememberCarVId = true;
			illegalprocessandquery_remembercarid_checkbox.setChecked(true);
			illegalprocessandquery_carid_et.setText(perference.vin);
		}
		illegalprocesslist_result_listview.setOnScrollListener(illegalprocess_loadMoreScrollListener);
	}

	/**
	 * A tab button changes panels only when switching to the other tab, so the inner panel state
	 * of each tab is kept; the back button steps back through exit().
	 */
	public void mainBtnListener(View v) {
		switch (v.getId()) {
		case R.id.motordepartment_top_back_ib:
			exit();
			break;
		case R.id.illegalpay_info_process_ib:
			if (main_layout_state != 0) {
				main_layout_state = 0;
				illegalpay_info_process_rl.setVisibility(View.VISIBLE);
				illegalpay_info_pay_rl.setVisibility(View.GONE);
				cursor_deal.setVisibility(View.VISIBLE);
				cursor_pay.setVisibility(View.GONE);
			}
			break;
		case R.id.illegalpay_info_pay_ib:
			if (main_layout_state != 1) {
				main_layout_state = 1;
				illegalpay_info_process_rl.setVisibility(View.GONE);
				illegalpay_info_pay_rl.setVisibility(View.VISIBLE);
				cursor_deal.setVisibility(View.GONE);
				cursor_pay.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_help:
			Intent intent = new Intent(this, IllegalHelpActivity.class);
			// Started for a result so that a 20 from the help screen can close this one too.
			startActivityForResult(intent, REQUESTCODE_HELP);
			break;
		case R.id.myLineBtn:
			startActivity(new Intent(this, IllegalPayPaymenPromptActivity.class));
			break;

		}
	}

	public void illegalprocessandquery_btnClickListener(View v) {
		switch (v.getId()) {
		case R.id.illegalprocessandquery_query_ib:
			if (CheckNetwork()) {
				// A new search discards the old adapter and accumulated records and restarts
				// paging at page 1, so the handler builds a fresh adapter from the first reply.
				if (pubishListAdapter != null) {
					pubishListAdapter.exit();
					pubishListAdapter = null;
				}
				if (queryUnmanagedInfo != null) {
					if (queryUnmanagedInfo.items != null) {
						queryUnmanagedInfo.items.clear();
						queryUnmanagedInfo.items = null;
					}
					queryUnmanagedInfo = null;
				}
				queryPageNumberIndex = 1;
				isFirstLoad = true;
				processQuery();
			}
			break;
		}
	}

	private void processQuery() {
		// Validates the form, saves or clears the remembered values, then requests the next page;
		// shared by the query button, paging and payReturn.
		String carid = illegalprocessandquery_carid_et.getText().toString().trim();
		// The fixed two-character prefix is prepended to the typed plate, so carno is never empty
		// and the length check below is what rejects an empty entry: typing nothing leaves length
		// 2.
		String carno = "浙B" + illegalprocessandquery_carno_et.getText().toString().trim().toUpperCase();
		if (TextUtils.isEmpty(carno)) {
			show_message("请输入车牌号");
		}

		else if (carno.length() < 3) {
			show_message("请输入车牌号");

		} else if (TextUtils.isEmpty(carid)) {
			show_message("请输入车牌识别码");

		} else if (carid.length() != 6) {
			show_message("车辆识别码为6位");

		} else if (carid != null && carid.length() == 6 && carno != null && carno.length() > 2) {

			// Each checkbox state is written back on every valid query; unchecking clears the flag
			// but leaves the stored value, so it is not restored next time.
			if (illegalprocessandquery_remembercarid_checkbox.isChecked()) {

				perference.isRememberVin = true;
				perference.vin = carid;
				perference.commit();
			}
			else {
				perference.isRememberVin = false;
				perference.commit();
			}
			if (illegalprocessandquery_remembercarno_checkbox.isChecked()) {

				perference.isRememberCarNo = true;
				// Stored without the prefix so init_content_view can put it straight back into the
				// field.
				perference.carNo = illegalprocessandquery_carno_et.getText().toString().trim().toUpperCase();
				perference.commit();
			}
			else {
				perference.isRememberCarNo = false;
				perference.commit();
			}
			// Post-increment sends the current page and readies the next: the first call sends "1"
			// and leaves 2.
			mQueryControl.doQueryRequest(globalBean.citiId, "0201", "04", carno, curCarTypeCode, carid, String.valueOf(queryPageNumberIndex++));
			isPageLoading = true;
			// Only the first page shows a blocking progress dialog; later pages load behind the
			// list footer.
			if (isFirstLoad) {
				show_prossdialog("加载数据...");
			}
		} else {

			show_message("请输入完整信息");

		}
	}

	public void illegalprocessdetail_btnClickListener(View v) {
		switch (v.getId()) {
		case R.id.illegalprocessdetail_process_btn:
			if (CheckNetwork()) {
				show_prossdialog("正在通知服务器发送验证码...");
				// Asks for the driver's details with the ID from the pre-deal reply; that reply
				// triggers the SMS code request in onGetDriverInfoResult.
				mGetDriverInfoControl.doGetDriverInfoRequest(globalBean.citiId, "11", preprocessInfo.driverInfo.PunishedID);
			}
			break;
		case R.id.illegalprocessdetail_cancel_btn:
			// Cancel steps back one panel rather than closing the screen.
			exit();
			break;
		}
	}

	public void illegalprocessnotice_btnClickListener(View v) {
		switch (v.getId()) {
		case R.id.illegalprocessnotice_agree_btn:
			// Agreeing moves to the penalty panel (state 4) and shows myLineBtn, which exit()
			// hides again when stepping back from it.
			if (main_layout_state == 0) {
				process_layout_state = 4;
				illegalpay_info_process_query_include.setVisibility(View.GONE);
				illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
				illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
				illegalpay_info_process_notice_include.setVisibility(View.GONE);
				illegalpay_info_process_punish_include.setVisibility(View.VISIBLE);
				myLineBtn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.illegalprocessnotice_disagree_btn:
			exit();
			break;
		}

	}

	public void illegalprocess_processpunish_btnClickListener(View v) {
		switch (v.getId()) {
		// Both buttons request an order for the shown sheet number and ID; this one uses the
		// unpaid-query reply and its LateFee, the other uses the deal reply and sends no late fee.
		case R.id.illegalpaypunish_pay_btn:
			show_prossdialog("正在加载...");
			IntentPhoneNo = globalBean.linkphone;
			IntentPunishSheetNo = queryUnpaedInfo.PunishSheetNo;
			IntentPunishedID = queryUnpaedInfo.PunishedID;
			IntentLateFee = queryUnpaedInfo.LateFee;
			mPayControl.doPayRequest(globalBean.citiId, "02", globalBean.linkphone, queryUnpaedInfo.PunishSheetNo, queryUnpaedInfo.PunishedID, "");
			break;
		case R.id.illegalprocesspunish_pay_btn:
			show_prossdialog("正在加载...");
			IntentPhoneNo = globalBean.linkphone;
			IntentPunishSheetNo = receiveInfo.punishInfo.PunishSheetNo;
			IntentPunishedID = receiveInfo.punishInfo.PunishedID;
			IntentLateFee = "0";
			mPayControl.doPayRequest(globalBean.citiId, "02", globalBean.linkphone, receiveInfo.punishInfo.PunishSheetNo, receiveInfo.punishInfo.PunishedID, "");
			break;
		}

	}

	/**
	 * 1 while an unpaid query is pending; set before the request and reset in onQueryResult so a
	 * second tap cannot send a duplicate.
	 */
	int stagpay = 0;

	public void illegalprocesspay_btnClickListener(View v) {
		switch (v.getId()) {
		case R.id.illegalprocesspay_query_ib:
			// Requires a 16-character decision number and a name. An empty number still goes on to
			// the name check and then to the final else, which shows a second message.
			String punishid = illegalprocesspay_punishid_et.getText().toString().trim();
			queryName = illegalprocesspay_name_et.getText().toString().trim();
			if (TextUtils.isEmpty(punishid)) {
				show_message("请输入处罚决定书号");

			} else if (punishid.length() != 16) {
				show_message("处罚决定书号为16位");

				break;
			}
			if (TextUtils.isEmpty(queryName)) {

				show_message("请输入姓名");

				break;
			}
			if (punishid != null && punishid.length() > 0 && queryName != null && queryName.length() > 0 && !TextUtils.isEmpty(punishid) && punishid.length() <= 16) {
				if (CheckNetwork() && stagpay == 0) {
					stagpay = 1;
					show_prossdialog("查询中...");
					fmpunishid = punishid;
					mQueryUnPayControl.doQueryUnPayRequest(globalBean.citiId, "01", punishid);
				} else {

					// Also shown when a query is already pending, since both conditions share this
					// else.
					show_message("请检查你的网络！");

				}
			} else {

				show_message("请输入完整信息");

			}
			break;
		}
	}

	/**
	 * Handles the buttons of both custom dialogs, told apart by view id.
	 */
	public void dialog_btn_listener(View v) {
		switch (v.getId()) {
		case R.id.cancelBtn:
			dismissDialog(Dialog_Validate);
			break;
		case R.id.confirmBtn:
			String validate = validateEt.getText().toString().trim();
			if (validate == null || validate.length() == 0) {
				show_message("验证码不能为空");
				break;
			}
			show_prossdialog("正在验证...");
			// The code is checked against the phone number from the driver-info reply; success
			// continues in onYZMCheckResult.
			mYzmCheckControl.doYZMCheckRequest(driverInfo.Sjhm, validateEt.getText().toString().trim());
			break;
		case R.id.repeatBtn:
			show_prossdialog("正在通知服务器发送验证码...");
			// Asks for a new code to the same number; onGetYZMResult resets the count to 59
			// without starting a second thread.
			mYzmControl.doGetYZMRequest(driverInfo.Sjhm, "");
			break;
		case R.id.inputConfirmBtn:
			String punishedID = punishedIDEt.getText().toString().trim();
			if (TextUtils.isEmpty(punishedID)) {
				show_message("驾驶证号不能为空");
				break;
			}
			// The entered ID must be exactly 18 characters; it replaces PunishedID in the unpaid
			// record, so the pay button sends this value.
			if (punishedID.length() != 18) {
				show_message("驾驶证号必须为18位");
				break;
			}
			if (queryUnpaedInfo != null) {
				double lateFee;
				try {

					lateFee = Double.valueOf(queryUnpaedInfo.LateFee.trim()) / 100;
					money = Double.valueOf(queryUnpaedInfo.PunishMoney.trim()) / 100;
				} catch (Exception e) {

					e.printStackTrace();
					break;
				}
				isStartCountDount = false;
				queryUnpaedInfo.PunishedID = punishedID;
				main_layout_state = 1;
				illegalpay_info_pay_query_include.setVisibility(View.GONE);
				illegalpay_info_pay_punish_include.setVisibility(View.VISIBLE);
				StringBuffer content = new StringBuffer();
				content.append("处罚决定书号 : ").append(illegalprocesspay_punishid_et.getText().toString().trim()).append("\n当事人 : ").append(queryUnpaedInfo.PunishedName).append("\n身份证号或其他证件号 : ").append(queryUnpaedInfo.PunishedID).append("\n罚款金额 : ").append("￥" + money)
						.append("\n滞  纳 金 : ").append("￥" + lateFee).append("\n应缴纳总金额 : ").append("￥" + (money + lateFee)).append("\n罚款日期 : ").append(queryUnpaedInfo.PunishDate);
				illegalprocesspunish_pay_content_tv.setVisibility(View.VISIBLE);
				illegalprocesspunish_pay_content_tv.setText(content);
				illegalprocesspunish_pay_money_tv.setText(getResources().getString(R.string.illegalpay_punish_tag));
				dismissDialog(Dialog_Input_punishedID);
			} else {
				show_message("请求失败");
			}
			break;
		case R.id.inputCancelBtn:
			dismissDialog(Dialog_Input_punishedID);
			break;
		}
	}

	/**
	 * On the handling tab steps back one panel and reruns the first-page query with the current
	 * form values; on the payment tab returns to the query form and clears both fields.
	 */
	private void payReturn() {

		if (main_layout_state == 0) {
			process_layout_state = 1;
			exit();
			if (pubishListAdapter != null) {
				pubishListAdapter.exit();
				pubishListAdapter = null;
			}
			if (queryUnmanagedInfo != null) {
				if (queryUnmanagedInfo.items != null) {
					queryUnmanagedInfo.items.clear();
					queryUnmanagedInfo.items = null;
				}
				queryUnmanagedInfo = null;
			}
			queryPageNumberIndex = 1;
			isFirstLoad = true;
			processQuery();
		} else {
			query_layout_state = 0;
			illegalprocesspay_punishid_et.setText(null);
			illegalprocesspay_name_et.setText(null);
		}
	}

	/**
	 * Steps back one panel in the active tab, handling tab 4 to 3 to 2 to 1 to 0 and payment tab 1
	 * to 0; only when already on the first panel does it finish the activity.
	 */
	public void exit() {

		if (main_layout_state == 0) {
			if (process_layout_state == 4) {
				process_layout_state = 3;
				illegalpay_info_process_query_include.setVisibility(View.GONE);
				illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
				illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
				illegalpay_info_process_notice_include.setVisibility(View.VISIBLE);
				illegalpay_info_process_punish_include.setVisibility(View.GONE);
				if (myLineBtn != null) {
					myLineBtn.setVisibility(View.GONE);
				}

				return;
			} else if (process_layout_state == 3) {
				process_layout_state = 2;
				illegalpay_info_process_query_include.setVisibility(View.GONE);
				illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
				illegalpay_info_process_infodetail_include.setVisibility(View.VISIBLE);
				illegalpay_info_process_notice_include.setVisibility(View.GONE);
				illegalpay_info_process_punish_include.setVisibility(View.GONE);

				return;
			} else if (process_layout_state == 2) {
				process_layout_state = 1;
				illegalpay_info_process_query_include.setVisibility(View.GONE);
				illegalpay_info_process_queryresult_include.setVisibility(View.VISIBLE);
				illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
				illegalpay_info_process_punish_include.setVisibility(View.GONE);
				return;
			} else if (process_layout_state == 1) {
				process_layout_state = 0;
				illegalpay_info_process_query_include.setVisibility(View.VISIBLE);
				illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
				illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
				illegalpay_info_process_punish_include.setVisibility(View.GONE);
				// Leaving the result list drops the load-more footer while fewer records are held
				// than TotalCount; queryUnmanagedInfo and its items must be set whenever the
				// footer exists.
				if (listLoadMoreView != null && queryUnmanagedInfo.items.size() < queryUnmanagedInfo.TotalCount) {

					illegalprocesslist_result_listview.removeFooterView(listLoadMoreView);
				}
				return;
			}
		} else if (main_layout_state == 1) {
			if (query_layout_state == 1) {

				query_layout_state = 0;
				illegalpay_info_pay_query_include.setVisibility(View.VISIBLE);
				illegalpay_info_pay_punish_include.setVisibility(View.GONE);
				return;
			}
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through exit() instead of leaving the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return false;
	}

	@Override
	public void onQueryResult(IllegalPayQueryResultBean mQueryResultBean) {

		cancel_prossdialog();
		// Cleared before the return code is checked so a failed page can be retried by scrolling
		// again.
		isPageLoading = false;

		switch (mQueryResultBean.ReturnCode) {
		case 0:
			Message msg = handler.obtainMessage();
			msg.arg1 = -1;
			msg.what = QUERYUNMANAGED_MSG;
			if (queryUnmanagedInfo == null) {
				queryUnmanagedInfo = mQueryResultBean;
				if (queryUnmanagedInfo != null) {
					msg.arg1 = 0;
				}
			} else {
				if ((mQueryResultBean != null) && (mQueryResultBean.items != null) && (queryUnmanagedInfo != null) && (queryUnmanagedInfo.items != null)) {
					queryUnmanagedInfo.items.addAll(mQueryResultBean.items);
					mQueryResultBean.items.clear();
					msg.arg1 = 0;
				}
			}
			handler.sendMessage(msg);
			break;
		default:
			show_message(mQueryResultBean.ReturnMessage);
			break;
		}

	}

	/**
	 * Converts full-width to half-width: U+3000 (12288) becomes an ASCII space, and U+FF01 to
	 * U+FF5E (65281 to 65374) shift down by 65248 to ASCII 33 to 126, so '：' (65306) becomes ':'
	 * (58). Other characters, CJK included, are unchanged.
	 */
	public String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	@Override
	public void onPreDealResult(IllegalPayPreprocessInfoBean mPreprocessInfoBean) {
		// Keeps the pre-deal reply, whose driverInfo supplies the ID for the driver-info and deal
		// requests, and lets the handler show the detail panel.
		cancel_prossdialog();
		switch (mPreprocessInfoBean.ReturnCode) {
		case 0:
			preprocessInfo = mPreprocessInfoBean;
			handler.sendEmptyMessage(PRECARPREPROCESS_MSG);
			break;
		default:
			show_message(mPreprocessInfoBean.ReturnMessage);
			break;
		}
	}

	@Override
	public void onGetDriverInfoResult(DriverInfoResult mDriverInfo) {
		cancel_prossdialog();
		switch (mDriverInfo.ReturnCode) {
		case 0:
			driverInfo = mDriverInfo.driverInfo;
			// Success goes straight on to the SMS code request for the driver's phone number;
			// without a number the flow stops here with a message.
			if (driverInfo != null && driverInfo.Sjhm != null) {
				mYzmControl.doGetYZMRequest(driverInfo.Sjhm, "");
			} else {
				show_message("暂时无法获取到驾驶员的手机号码，短信发送失败");
			}
			break;
		default:
			show_message(mDriverInfo.ReturnMessage);
			break;
		}
	}

	@Override
	public void onGetYZMResult(BaseResult mBaseResult) {

		cancel_prossdialog();

		switch (mBaseResult.ReturnCode) {
		case 0:
			// Shows the validation dialog and starts the resend countdown; a Thread can be started
			// only once, so the running flag makes later resends just reset the count and resume
			// ticking.
			showDialog(Dialog_Validate);
			countDownNumber = 59;
			repeatBtn.setEnabled(false);
			repeatBtn.setText("重发(" + countDownNumber + ")");
			isStartCountDount = true;
			if (!isCountDownThireadRunning) {
				isCountDownThireadRunning = true;
				smsCheckCountDown.start();
			}
			break;
		default:
			show_message(mBaseResult.ReturnMessage);
			break;
		}

	}

	@Override
	public void onYZMCheckResult(BaseResult mBaseResult) {

		cancel_prossdialog();

		switch (mBaseResult.ReturnCode) {
		case 0:
			dismissDialog(Dialog_Validate);
			validateEt.setText("");
			// The deal request needs a selected record; without one the dialog closes and the flow
			// stops.
			if (cur_select_punishinfo != null) {
				mDealControl.doDealRequest(globalBean.citiId, "0201", "06", cur_select_punishinfo.SerialNo, preprocessInfo.driverInfo.PunishedID);
				show_prossdialog("加载数据...");
			}
			break;
		default:
			show_message(mBaseResult.ReturnMessage);
			break;
		}

	}

	@Override
	public void onDealResult(IllegalPayReceiveInfoBean mPayReceiveInfoBean) {
		cancel_prossdialog();
		switch (mPayReceiveInfoBean.ReturnCode) {
		case 0:
			// Kept for the notice and penalty texts and for the handling-tab pay button.
			receiveInfo = mPayReceiveInfoBean;
			handler.sendEmptyMessage(RECEIVEPROCESS_MSG);
			break;
		default:
			show_message(mPayReceiveInfoBean.ReturnMessage);
			break;
		}

	}

	@Override
	public void onPayResult(PayMoneyResultBean mPayMoneyBean) {
		cancel_prossdialog();
		switch (mPayMoneyBean.ReturnCode) {
		case 0:
			// Kept for the handler, which converts the order amount and opens the payment screen.
			payMoneyBean = mPayMoneyBean.OrderInfo;
			handler.sendEmptyMessage(GET_ORDER_MSG);
			break;
		default:
			show_message(mPayMoneyBean.ReturnMessage);
			break;
		}

	}

	@Override
	public void onQueryResult(IllegalPayQueryUnpaedInfoResultBean mUnpaedInfoBean) {
		cancel_prossdialog();
		stagpay = 0;
		switch (mUnpaedInfoBean.ReturnCode) {
		case 0:
			// A record with a PunishedID goes on to the name check; either way, on a success code
			// the typed name and decision number are added to the recent-entry lists.
			queryUnpaedInfo = mUnpaedInfoBean.punishInfo;

			if (queryUnpaedInfo != null && (!TextUtils.isEmpty(queryUnpaedInfo.PunishedID))) {
				handler.sendEmptyMessage(QUERYUNPAIED_MSG);
			} else {
				show_message(mUnpaedInfoBean.ReturnMessage);
			}
			// 判断查询的过的姓名是否存在
			boolean j1 = false;
			boolean j3 = false;
			if (perference.listfmName != null && perference.listfmName.size() > 0) {
				for (String i : perference.listfmName) {

					if (i.equals(queryName)) {
						j1 = true;
					}
				}
			}
			// Lists are newest first and capped at five: with five entries the last is dropped
			// before the new one goes in at index 0. A value already in the list is not moved.
			if (j1 == false) {
				if (perference.listfmName != null && perference.listfmName.size() > 4) {
					perference.listfmName.remove(perference.listfmName.size() - 1);
				}
				perference.listfmName.add(0, queryName);
				perference.commit();
			}

			// 判断查询的过的处罚决定书号是否存在
			if (perference.listfmpunishid != null && perference.listfmpunishid.size() > 0) {

				for (String i : perference.listfmpunishid) {

					if (!TextUtils.isEmpty(i) && i.equals(fmpunishid)) {
						j3 = true;
					}
				}
			}
			// An empty decision number is never stored.
			if ((j3 == false) && (!TextUtils.isEmpty(fmpunishid))) {
				if (perference.listfmpunishid != null && perference.listfmpunishid.size() > 4) {
					perference.listfmpunishid.remove(perference.listfmpunishid.size() - 1);
				}
				perference.listfmpunishid.add(0, fmpunishid);
				perference.commit();
			}
			break;
		default:
			show_message(mUnpaedInfoBean.ReturnMessage);
			break;
		}

	}

	@Override
	public void onPostResult(BaseResult mBaseResult) {
	}

	@Override
	public void onAdvertisementResult(AdvertisementResult advertisementResult) {
		switch (advertisementResult.ReturnCode) {
		case 0:
			// Only the first advertisement is used; the banner stays hidden until its image has
			// loaded, and a tap records the click and then opens PicContent with a VIEW intent.
			final ArrayList<AdvertisementResult.AdvertisementBean> advertisementBeans = advertisementResult.items;
			if (advertisementBeans != null && advertisementBeans.size() > 0) {
				String url = advertisementBeans.get(0).PicAdd;
				ImageLoaderUtil.displayImage(url, iv_ad, null, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

						rl_ad.setVisibility(View.VISIBLE);
						iv_ad.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(IllegalMainActivity.this);
								postModuleActionUtils.postADClicAction(advertisementBeans.get(0).AdId, "");
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(advertisementBeans.get(0).PicContent);
								intent.setData(content_url);
								startActivity(intent);
							}
						});
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
			}
			break;
		default:
			show_message(advertisementResult.ReturnMessage);
			break;
		}
	}

	/**
	 * Runs on the thread that created the activity, so all panel changes for request replies
	 * happen here; each case reads the field set by the matching callback.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case QUERYUNMANAGED_MSG:
				if (isFirstLoad) {
					// A first page with TotalCount 0 shows the no-record dialog and leaves the
					// panels as they are.
					if (queryUnmanagedInfo != null && queryUnmanagedInfo.TotalCount == 0) {
						showDialog(NO_ILLEGAL_DIALOG);
						return;
					}

				}
				if (queryUnmanagedInfo != null) {
					// The adapter is built once per search from the first page; later pages reuse
					// it because their records were appended to the same items list.
					if (pubishListAdapter == null) {
						pubishListAdapter = new IllegalInfoListAdapter(IllegalMainActivity.this);
						pubishListAdapter.setCountyList(queryUnmanagedInfo.items);
						// With TotalCount 25 and 10 records on page one the footer is added and
						// paging starts; once page three brings the count to 25, the else branch
						// below removes it.
						if (queryUnmanagedInfo.items.size() < queryUnmanagedInfo.TotalCount) {
							listLoadMoreView = LayoutInflater.from(IllegalMainActivity.this).inflate(R.layout.loadmorelayout, null);
							illegalprocesslist_result_listview.addFooterView(listLoadMoreView);
							isFirstLoad = false;
						}
						// The header is added only once per activity; later searches only refresh
						// its text.
						if (isFirstQuery) {
							headerView = LayoutInflater.from(IllegalMainActivity.this).inflate(R.layout.illegalprocesslist_header, null);
							illegalprocesslist_result_listview.addHeaderView(headerView);
							isFirstQuery = false;
						}
						if (headerView != null) {

							TextView tv_carNo = (TextView) headerView.findViewById(R.id.tv_carNo);
							TextView tv_carOwner = (TextView) headerView.findViewById(R.id.tv_carOwner);
							TextView tv_carType = (TextView) headerView.findViewById(R.id.tv_carType);
							TextView tv_carBrand = (TextView) headerView.findViewById(R.id.tv_carBrand);
							TextView tv_carState = (TextView) headerView.findViewById(R.id.tv_carState);
							TextView tv_carColor = (TextView) headerView.findViewById(R.id.tv_carColor);
							tv_carNo.setText("车牌号码  :  " + queryUnmanagedInfo.vehicleInfo.CardNo + "");
							tv_carOwner.setText("车主姓名  :\t" + queryUnmanagedInfo.vehicleInfo.Owner + "");
							tv_carType.setText("车牌类型  :  " + curCarTypeName + "");
							tv_carBrand.setText("车辆品牌  :  " + queryUnmanagedInfo.vehicleInfo.Brand);
							tv_carState.setText("车辆状态  :  " + queryUnmanagedInfo.vehicleInfo.Status);
							tv_carColor.setText("车身颜色  :  " + queryUnmanagedInfo.vehicleInfo.Color);
						}
						illegalprocesslist_result_listview.setAdapter(pubishListAdapter);
					} else {
						if (listLoadMoreView != null && queryUnmanagedInfo.items.size() == queryUnmanagedInfo.TotalCount) {
							illegalprocesslist_result_listview.removeFooterView(listLoadMoreView);
						}
					}
					pubishListAdapter.notifyDataSetChanged();
					// Nothing new was stored, so the list is refreshed but the panel stays where
					// it is.
					if (msg.arg1 == -1) {
						return;
					}
					if (process_layout_state != 1) {
						process_layout_state = 1;
						illegalpay_info_process_query_include.setVisibility(View.GONE);
						illegalpay_info_process_queryresult_include.setVisibility(View.VISIBLE);
						illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
						illegalpay_info_process_notice_include.setVisibility(View.GONE);
						illegalpay_info_process_punish_include.setVisibility(View.GONE);
					}
				} else {
					show_message("加载失败");
				}
				break;
			case PRECARPREPROCESS_MSG:
				if (preprocessInfo != null) {
					process_layout_state = 2;
					illegalpay_info_process_query_include.setVisibility(View.GONE);
					illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
					illegalpay_info_process_infodetail_include.setVisibility(View.VISIBLE);
					illegalpay_info_process_notice_include.setVisibility(View.GONE);
					illegalpay_info_process_punish_include.setVisibility(View.GONE);

					// PunishMoney is in cents, so "5000" shows 50.0; a missing or unparsable value
					// shows 0.0.
					double money = 0;
					if (cur_select_punishinfo.PunishMoney != null && cur_select_punishinfo.PunishMoney.length() > 0) {
						try {
							money = Double.parseDouble(cur_select_punishinfo.PunishMoney) / 100.00d;
						} catch (Exception e) {
						}

					}
					illegalprocessdetail_id_tv.setText("序        号：" + cur_select_punishinfo.SerialNo);
					illegalprocessdetail_time_tv.setText("违法时间：" + cur_select_punishinfo.IllegalTime);
					illegalprocessdetail_carno_tv.setText("车牌号码：" + cur_select_punishinfo.CardNo);
					illegalprocessdetail_cartype_tv.setText("车辆类型：" + curCarTypeName);
					illegalprocessdetail_addr_tv.setText("违章地点：" + cur_select_punishinfo.IllegalAddress);
					illegalprocessdetail_content_tv.setText("违法内容：" + cur_select_punishinfo.PunishContent);
					illegalprocessdetail_money_tv.setText("罚        金：" + money);
					illegalprocessdetail_score_tv.setText("扣        分：" + cur_select_punishinfo.PunishScore + "分");

				} else {
					show_message("加载失败");
				}
				break;
			case RECEIVEPROCESS_MSG:
				if (receiveInfo != null) {
					StringBuffer content = new StringBuffer();
					content.append("处罚决定书号 : ").append(receiveInfo.punishInfo.PunishSheetNo).append("\n当  事  人 : ").append(receiveInfo.punishInfo.PunishedName).append("\n机动车驾驶证档案编号 : ").append(receiveInfo.punishInfo.ArchivesNo).append("\n机动车驾驶证/居民身份证号 : ")
							.append(receiveInfo.punishInfo.PunishedID).append("\n发证机关 : ").append(receiveInfo.punishInfo.CertificateOrg).append("\n准驾车型 : ").append(receiveInfo.punishInfo.DrivingType);

					try {
						Integer.parseInt(receiveInfo.punishInfo.PunishScore);
					} catch (Exception e) {

						System.out.println("解析违法记分的时候异常");
					}
					// Whole yuan only: integer division turns "12345" cents into 123, and a parse
					// failure keeps 0.
					int money = 0;
					try {
						money = Integer.parseInt(receiveInfo.punishInfo.PunishMoney);
						money = money / 100;
					} catch (Exception e) {

						System.out.println("解析处罚金额的时候异常");
					}

					int index = 0;
					// IllegalTime must hold a space before the hour and a colon followed by two
					// minute digits, or substring throws. For "D 9:05:00", the space at 1 gives
					// day "D", the colon at 3 gives hour "9", and the next two characters give
					// minute "05".
					int tag = receiveInfo.punishInfo.IllegalTime.indexOf(" ");
					// 日期
					String day = receiveInfo.punishInfo.IllegalTime.substring(index, tag);

					// 时
					tag++;
					index = receiveInfo.punishInfo.IllegalTime.indexOf(":");
					String hour = receiveInfo.punishInfo.IllegalTime.substring(tag, index);

					// 分
					tag = index + 1;
					index = tag + 2;
					String minute = receiveInfo.punishInfo.IllegalTime.substring(tag, index);
					// The notice mixes the selected list record, the deal reply and the pre-deal
					// driver info, so all three must be set.
					String scorecontent = "\t\t当事人驾驶的" + cur_select_punishinfo.CardNo + curCarTypeName + "于" + day + " " + hour + "时" + minute + "分在" + receiveInfo.punishInfo.IllegalAddress + "存在"
							+ receiveInfo.punishInfo.PunishContent + "的违法行为，违反了" + receiveInfo.punishInfo.IllegalLaws + "之规定。依据" + receiveInfo.punishInfo.PunishLaws + "的规定，拟决定予以" + money
							+ "元的处罚。（本次违法记" + receiveInfo.punishInfo.PunishScore + "分）\n\n\t\t根据中华人民共和国《行政处罚法》第31条规定，现将拟作出行政处罚的事实、理由、依据告知如下：现查明你（车辆）实施了上述违法行为，本机关根据上述违法行为对应处罚依据拟对你进行罚款处罚。您有权进行陈述和申辩。如果您对违法事实无异议请确认；如果您对违法事实有异议，请到违法行为发生地接受处理。\n\n告知单位："
							+ receiveInfo.punishInfo.FoundOrg + "\n" + "日        期：" + receiveInfo.punishInfo.IllegalTime + "\n\n当  事  人：" + preprocessInfo.driverInfo.PunishedName + "\n" + "驾驶证号：" + preprocessInfo.driverInfo.PunishedID + "\n"
							+ "目前累计记分：" + preprocessInfo.driverInfo.TotalScore;

					process_layout_state = 3;
					illegalpay_info_process_query_include.setVisibility(View.GONE);
					illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
					illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
					illegalpay_info_process_notice_include.setVisibility(View.VISIBLE);
					illegalpay_info_process_punish_include.setVisibility(View.GONE);
					illegalprocessnotice_content_tv.setText(scorecontent);

					// Appends the decision details from the pre-deal record to the header built
					// above, then normalizes full-width characters before display.
					content = content.append("\n\n\t\t当事人于").append(day).append(" ").append(hour).append("时").append(minute).append("分，在").append(preprocessInfo.punishInfo.IllegalAddress).append("，驾驶上述车辆实施").append(preprocessInfo.punishInfo.PunishContent)
							.append("违法行为（").append("代码：").append(preprocessInfo.punishInfo.PunishCode).append("）。以上事实有交通技术监控资料、视听资料等证据证实，违反").append(preprocessInfo.punishInfo.IllegalLaws).append("。根据").append(preprocessInfo.punishInfo.PunishLaws)
							.append("之规定").append("，决定给予：").append(money).append("元罚款。\n\t\t逾期不缴纳罚款的，每日按罚款数额3%加处罚款。\n\t\t当事人不服处罚决定的，可以按照《中华人民共和国行政复议法》在60日内向宁波市公安局提出行政复议；或者依照《中华人民共和国行政诉讼法》在6个月内向宁波市江东区人民法院提起行政诉讼。");
					illegalprocesspunish_content_tv.setText(ToDBC(content.toString()));
					illegalprocesspunish_money_tv.setVisibility(View.GONE);
				} else {
					show_message("加载失败");
				}
				break;
			case QUERYUNPAIED_MSG:
				if (queryUnpaedInfo != null) {

					// The typed name must equal the server's PunishedName exactly; a match asks
					// for confirmation, and any difference shows the error dialog.
					if (queryName.equals(queryUnpaedInfo.PunishedName)) {
						strForDialog = "处罚决定书号：" + "\n" + illegalprocesspay_punishid_et.getText().toString().trim() + "\n被处罚人姓名：" + "" + queryName;
						// Removing first forces onCreateDialog to rebuild the dialog with the new
						// strForDialog.
						removeDialog(DIALOG_NAME_CONFIRM_DIALOG);
						showDialog(DIALOG_NAME_CONFIRM_DIALOG);
					} else {
						showDialog(DIALOG_NAME_ERR_DIALOG);
					}
				} else {

					show_message("加载失败");
				}
				break;
			case GET_ORDER_MSG:
				if (payMoneyBean != null) {
					Intent intent = new Intent();

					intent.setClass(IllegalMainActivity.this, PayinfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("PhoneNo", IntentPhoneNo + "");
					bundle.putString("PunishedID", IntentPunishedID + "");
					bundle.putString("PunishSheetNo", IntentPunishSheetNo + "");
					bundle.putString("LateFee", IntentLateFee);
					// Txnamount is in cents, so "20250" is passed as 202.5; this screen then
					// finishes, so leaving the payment screen does not return here.
					bundle.putDouble("amount", Double.parseDouble(payMoneyBean.Txnamount) / 100);
					bundle.putString("Activity", "1");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();

				} else {
					show_message("订单请求失败,请重试");
				}
				break;
			case RECEIVE_THREAD_MSG:
				// Posted once a second while isStartCountDount is set: from 59 the label counts
				// down to 1, and on reaching 0 ticking stops and resend is enabled again.
				countDownNumber--;
				if (countDownNumber == 0) {
					isStartCountDount = false;
					repeatBtn.setText("重发");
					repeatBtn.setEnabled(true);
				} else {
					repeatBtn.setText("重发(" + countDownNumber + ")");
				}
				break;
			case ILLEGALRECORDER_DETAIL_PROCESS:
				// Starts handling the selected record; the pre-deal reply leads to
				// PRECARPREPROCESS_MSG and the detail panel.
				if (CheckNetwork() && queryUnmanagedInfo != null && cur_select_punishinfo != null) {
					mPreDealControl.doPreDealRequest(globalBean.citiId, "0201", "05", cur_select_punishinfo.SerialNo, globalBean.driverid);
					show_prossdialog("加载数据...");
				}
			}
		}
	};
	/**
	 * Declared after handler but set at construction like every field initializer, before any
	 * message can run.
	 */
	private boolean isFirstQuery = true;

	/**
	 * Single background ticker that sleeps one second per loop and posts RECEIVE_THREAD_MSG only
	 * while the countdown is active; it runs until onDestroy clears isCountDownThireadRunning.
	 */
	Thread smsCheckCountDown = new Thread() {
		@Override
		public void run() {
			super.run();
			while (isCountDownThireadRunning) {
				try {
					sleep(1000);
					if (isStartCountDount) {
						handler.sendEmptyMessage(RECEIVE_THREAD_MSG);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Both helpers call toggleSoftInput, which flips the keyboard between shown and hidden; the
	 * flag only limits which hides it performs.
	 */
	public void collapseSoftInputMethod() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public void showSoftInputMethod() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Shows a history list as a drop-down under the given field; stag 0 fills the decision number
	 * and 1 the name, and any popup already showing is closed first.
	 */
	public void showPoP(ArrayAdapter<String> adapter, View view, final int stag) {

		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		ListView listView = new ListView(getApplicationContext());
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setSelector(getResources().getDrawable(R.drawable.illegal_account_la_big));
		listView.setBackgroundResource(R.drawable.daijia_translate_gray_bg);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (stag == 0) {
					// The position indexes the preference list directly because the adapter was
					// built on that same list.
					illegalprocesspay_punishid_et.setText(perference.listfmpunishid.get(arg2));
				} else if (stag == 1) {
					illegalprocesspay_name_et.setText(perference.listfmName.get(arg2));
				}
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
		// Same width as the anchor field, height fitting the rows, and focusable so it receives
		// touches first.
		mPopupWindow = new PopupWindow(listView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty background drawable lets touches outside the popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(view, 0, 0);
	}

	ArrayAdapter<String> adapter;
	int popstag = 0;

	/**
	 * Opens the history drop-down for the matching field, only when that list has entries.
	 */
	public void onIBtnClick(View view) {
		switch (view.getId()) {
		// 下拉列表
		case R.id.illegalprocesspay_punishid_btn:
			popstag = 0;
			if (perference.listfmpunishid != null && perference.listfmpunishid.size() > 0) {
				adapter = new ArrayAdapter<String>(this, R.layout.item_parkrecord_popupwindow_content, R.id.tv_item_account_popupwindow_content, perference.listfmpunishid);
				showPoP(adapter, illegalprocesspay_punishid_et, popstag);
			}
			break;
		case R.id.illegalprocesspay_name_btn:
			popstag = 1;
			illegalprocesspay_name_et.requestFocus();
			if (perference.listfmName != null && perference.listfmName.size() > 0) {
				adapter = new ArrayAdapter<String>(this, R.layout.item_parkrecord_popupwindow_content, R.id.tv_item_account_popupwindow_content, perference.listfmName);
				showPoP(adapter, illegalprocesspay_name_et, popstag);
			}
			break;
		}
	}
}
