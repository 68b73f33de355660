/*
 * Runs a two-tab screen for handling and paying traffic violations. One tab queries a car's
 * unhandled records page by page, then walks a chosen record through detail, SMS code check,
 * notice and decision views. The other tab looks up an unpaid penalty by decision number and
 * holder name. Each button handler checks input and calls one of the control objects, and the
 * control answers through the matching interface callback. That callback stores the result bean in
 * a field and posts a message to the handler, which switches the visible include;
 * main_layout_state, process_layout_state and query_layout_state record what is showing, and
 * exit() steps them back one level at a time. Both tabs end by requesting an order and starting
 * the payment activity with the amounts in a bundle, while recent inputs are kept in the
 * preference bean for drop-down recall.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import com.chinatelecom.bestpayclientlite.jar.OrderInfo;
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
import com.welsatro.ningbo.traffic.ui.entity.FWDataBean;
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
 * 类说明： 违章查询 界面
 */

public class IllegalMain_VLActivity extends BaseActivity implements IllegalQuery,IllegalPreDeal,IllegalGetDriverInfo,
	IllegalYanzhengma,IllegalYanzhengmaCheck,IllegalDeal,IllegalPay,IllegalQueryUnPay,IllegalPostHandleResult,IllegalPostPayResult,IAdvertisement{

	/**
	 * Pay-tab form for decision number, name and phone; it is hidden while a found penalty is
	 * shown and made visible again when exit() or payReturn leaves the penalty view.
	 */
	@InjectView(id = R.id.illegalpay_info_pay_query_include)
	private RelativeLayout illegalpay_info_pay_query_include;
	/**
	 * Root of the pay tab; init_content_view hides it at start, and mainBtnListener swaps it with
	 * the process tab root.
	 */
	@InjectView(id = R.id.illegalpay_info_pay_rl)
	private RelativeLayout illegalpay_info_pay_rl;

	/**
	 * Notice view for the proposed penalty, filled by the RECEIVEPROCESS_MSG branch of the
	 * handler; its agree button moves on to the decision view.
	 */
	@InjectView(id = R.id.illegalpay_info_process_notice_include)
	private RelativeLayout illegalpay_info_process_notice_include;
	@InjectView(id = R.id.illegalpay_info_process_rl)
	private RelativeLayout illegalpay_info_process_rl;

	/**
	 * Penalty views of the two tabs: the pay-tab one shows a looked-up unpaid penalty, the
	 * process-tab one shows the decision built after the notice is accepted.
	 */
	@InjectView(id = R.id.illegalpay_info_pay_punish_include)
	private RelativeLayout illegalpay_info_pay_punish_include;
	@InjectView(id = R.id.illegalpay_info_process_punish_include)
	private RelativeLayout illegalpay_info_process_punish_include;

	/**
	 * Both tab headers go to mainBtnListener, which swaps the tab roots and moves the cursor image
	 * under the chosen header.
	 */
	@InjectView(click="mainBtnListener",id = R.id.illegalpay_info_process_ib)
	private TextView illegalpay_info_process_ib;
	@InjectView(click="mainBtnListener",id = R.id.illegalpay_info_pay_ib)
	private TextView illegalpay_info_pay_ib;
	
	@InjectView(id = R.id.illegalpay_info_process_queryresult_include)
	private RelativeLayout illegalpay_info_process_queryresult_include;
	@InjectView(id = R.id.illegalpay_info_process_infodetail_include)
	private LinearLayout illegalpay_info_process_infodetail_include;
	
	
	/**
	 * Result list of the process tab; the handler sets its adapter, header and "load more" footer,
	 * and the scroll listener pages through it.
	 */
	@InjectView(id = R.id.illegalprocesslist_result_listview)
	private ListView illegalprocesslist_result_listview;
	
	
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
	
	/**
	 * Buttons of the record detail view; the process button starts the driver lookup that leads to
	 * the SMS code, and the cancel button steps back to the list.
	 */
	@InjectView(click="illegalprocessdetail_btnClickListener",id = R.id.illegalprocessdetail_process_btn)
	private Button illegalprocessdetail_process_btn;
	
	@InjectView(click="illegalprocessdetail_btnClickListener",id = R.id.illegalprocessdetail_cancel_btn)
	private Button illegalprocessdetail_cancel_btn;
	
	/**
	 * The injector binds buttons inside inputDialogView only because inView names that field;
	 * every dialog button routes to dialog_btn_listener, which tells them apart by view id.
	 */
	@InjectView(click = "dialog_btn_listener", id = R.id.inputConfirmBtn, inView = "inputDialogView")
	private Button inputConfirmBtn;
	
	@InjectView(click = "dialog_btn_listener", id = R.id.inputCancelBtn, inView = "inputDialogView")
	private Button inputCancelBtn;
	
	
	@InjectView(id = R.id.illegalprocesspunish_money_tv)
	private TextView illegalprocesspunish_money_tv;
	
	@InjectView(id = R.id.illegalprocesspunish_content_tv)
	private TextView illegalprocesspunish_content_tv;
	
	/**
	 * Both pay buttons share one listener, which reads its sheet number and holder id from
	 * receiveInfo or queryUnpaedInfo depending on the button id.
	 */
	@InjectView(click="illegalprocess_processpunish_btnClickListener",id = R.id.illegalprocesspunish_pay_btn)
	private Button illegalprocesspunish_pay_btn;
	
	@InjectView(id = R.id.illegalpaypunish_money_tv)
	private TextView illegalprocesspunish_pay_money_tv;
	
	@InjectView(id = R.id.illegalpaypunish_content_tv)
	private TextView illegalprocesspunish_pay_content_tv;
	
	@InjectView(click="illegalprocess_processpunish_btnClickListener",id = R.id.illegalpaypunish_pay_btn)
	private Button illegalprocesspunish_pay_pay_btn;
	
	
	/**
	 * Agree moves the process tab to the decision view; disagree calls exit(), which steps back
	 * from the notice to the record detail.
	 */
	@InjectView(click="illegalprocessnotice_btnClickListener",id = R.id.illegalprocessnotice_agree_btn)
	Button illegalprocessnotice_agree_btn;
	
	@InjectView(click="illegalprocessnotice_btnClickListener",id = R.id.illegalprocessnotice_disagree_btn)
	Button illegalprocessnotice_disagree_btn;
	
	@InjectView(id = R.id.illegalprocessnotice_content_tv)
	TextView illegalprocessnotice_content_tv;
	
	@InjectView(click="mainBtnListener",id = R.id.myLineBtn)
	Button myLineBtn;
	
	// 处理查询 include
	@InjectView(id = R.id.illegalpay_info_process_query_include)
	private RelativeLayout illegalpay_info_process_query_include;

	/**
	 * Clicks on the edit texts also reach onEditClick, but that method only has cases for the
	 * image button ids, so tapping a field itself does nothing extra.
	 */
	@InjectView(click="onEditClick",id = R.id.illegalprocessandquery_carno_et)
	private EditText illegalprocessandquery_carno_et;
	@InjectView(click="onEditClick",id = R.id.illegalprocessandquery_carno_btn)
	ImageButton illegalprocessandquery_carno_btn;
	
	@InjectView(click="onEditClick",id = R.id.illegalprocessandquery_carid_et)
	private EditText illegalprocessandquery_carid_et;
	
	@InjectView(click="onEditClick",id = R.id.illegalprocessandquery_sjhm_et)
	EditText illegalprocessandquery_sjhm_et;
	
	@InjectView(click="onEditClick",id = R.id.illegalprocessandquery_license_et)
	EditText illegalprocessandquery_license_et;
	
	@InjectView(id = R.id.illegalprocessandquery_cartype_spinner)
	private Spinner illegalprocessandquery_cartype_spinner;
	@InjectView(id = R.id.illegalprocessandquery_remembercarno_checkbox)
	private CheckBox illegalprocessandquery_remembercarno_checkbox;
	@InjectView(id = R.id.illegalprocessandquery_remembercarid_checkbox)
	private CheckBox illegalprocessandquery_remembercarid_checkbox;
	
	@InjectView(click="illegalprocessandquery_btnClickListener",id = R.id.illegalprocessandquery_query_ib)
	private Button illegalprocessandquery_query_ib;

	@InjectView(id = R.id.illegalprocesspay_punishid_et)
	private EditText illegalprocesspay_punishid_et;
	@InjectView(click="onEditClick",id = R.id.illegalprocesspay_punishid_btn)
	ImageButton illegalprocesspay_punishid_btn;
	
	@InjectView(click="onEditClick",id = R.id.illegalprocesspay_name_et)
	private EditText illegalprocesspay_name_et;
	@InjectView(click="onEditClick",id = R.id.illegalprocesspay_name_btn)
	ImageButton illegalprocesspay_name_btn;
	
	@InjectView(click="onEditClick",id = R.id.illegalprocesspay_sjhm_et)
	EditText illegalprocesspay_sjhm_et;
	@InjectView(click="onEditClick",id = R.id.illegalprocesspay_sjhm_btn)
	ImageButton illegalprocesspay_sjhm_btn;
	
	@InjectView(click="illegalprocesspay_btnClickListener",id = R.id.illegalprocesspay_query_ib)
	private Button illegalprocesspay_query_ib;
	
	/**
	 * Tab cursor images; exactly one of them is visible, matching main_layout_state.
	 */
	@InjectView(id = R.id.cursor_deal)
	private ImageView cursor_deal;
	@InjectView(id = R.id.cursor_pay)
	private ImageView cursor_pay;
	
	@InjectView(click="mainBtnListener",id=R.id.motordepartment_top_back_ib)
	ImageButton top_back_ib=null;
	
	@InjectView(id=R.id.motordepartment_top_name_tv)
	TextView top_name_tv=null;
	
	/**
	 * Inflated from a layout by the injector rather than found by id; onCreateDialog uses it as
	 * the content of the SMS code dialog.
	 */
	@InjectView(layout = R.layout.dialog_validate)
	private View dialogView;
	
	@InjectView(click = "dialog_btn_listener", id = R.id.confirmBtn, inView = "dialogView")
	private Button confirmBtn;
	
	@InjectView(click = "dialog_btn_listener", id = R.id.cancelBtn, inView = "dialogView")
	private Button cancelBtn;
	
	@InjectView(click = "dialog_btn_listener", id = R.id.repeatBtn, inView = "dialogView")
	private TextView repeatBtn;
	
	@InjectView(id = R.id.validateEt, inView = "dialogView")
	private EditText validateEt;
	
	/**
	 * Content of the driver-licence input dialog; the number typed there replaces PunishedID
	 * before the penalty view is shown.
	 */
	@InjectView(layout = R.layout.dialog_input)
	private View inputDialogView;
	
	@InjectView(id = R.id.punishedIDEt, inView = "inputDialogView")
	private EditText punishedIDEt;
	
	/**
	 * Its confirm button dismisses Dialog_Result, steps back with exit() and then runs payReturn.
	 */
	@InjectView(layout = R.layout.dialog_result)
	private View resultDialogView;
	
	@InjectView(id = R.id.messageTv, inView = "resultDialogView")
	private TextView resultMessageTv;
	
	@InjectView(click = "dialog_btn_listener", id = R.id.resultConfirmBtn, inView = "resultDialogView")
	private Button resultConfirmBtn;
	
	/**
	 * Advertisement strip; it only becomes visible after the ad image finishes loading, and
	 * ib_close hides it again.
	 */
	@InjectView(id = R.id.rl_ad)
	public RelativeLayout rl_ad;
	@InjectView(id = R.id.iv_ad)
	public ImageView iv_ad;
	@InjectView(click = "onBtnClick", id = R.id.ib_close)
	public ImageButton ib_close;
	@InjectView(click = "mainBtnListener",id=R.id.ll_help)
	private LinearLayout ll_help;
	
	private ArrayAdapter<String> carTypeAdapter;
	
	/**
	 * Ids passed to showDialog; onCreateDialog builds the dialog for each id that has a case
	 * there.
	 */
	public final int NO_ILLEGAL_DIALOG=60000;
	public final int Dialog_Validate=60001;
	public final int Dialog_Return=60002;
	public final int Dialog_Result=60003;
	public final int Dialog_Input_punishedID=60004;
	public final int DIALOG_NAME_ERR_DIALOG=60005;
	public final int DIALOG_NAME_CONFIRM_DIALOG=60006;
	
	/**
	 * REQUESTCODE_HELP is checked in onActivityResult, where a result of 20 closes this screen
	 * with the same code.
	 */
	public final int REQUESTCODE = 1;
	public final int REQUESTCODE_HELP = 2;
	
	/**
	 * Only one car type exists: its name maps to code "02" in carTypeMap, and curCarTypeCode stays
	 * empty until the spinner listener fills it from that map.
	 */
	public String[] carTypeNameArray=new String[]{"小型汽车"};
	public LinkedHashMap<String,String> carTypeMap=new LinkedHashMap<String, String>();
	public String curCarTypeCode="";
	public String curCarTypeName=carTypeNameArray[0];
	
	/**
	 * Process-wide instance from GlobalBean.getInstance(); it holds the city id sent with every
	 * request and the phone numbers that the pay step reuses.
	 */
	private GlobalBean globalBean;
	/** SPERENCE的BEAN **/
	private GlobalPerference perference;
	/**
	 * At most one drop-down is open at a time, because showPoP dismisses the old window before it
	 * builds a new one.
	 */
	private PopupWindow mPopupWindow;
	ArrayAdapter<String> adapter;
	private String phoneNumber;
	Date illegalDate;

	/**
	 * Request objects, each built with this activity as its callback target; their answers arrive
	 * in the matching on...Result method below.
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
	 * Beans shared between steps: each callback stores its bean here before posting to the
	 * handler, and later steps read them, as the process-tab pay button reads
	 * receiveInfo.punishInfo.
	 */
	public IllegalQueryPunishInfoBean cur_select_punishinfo;
	public IllegalPayQueryResultBean queryUnmanagedInfo;
	
	public IllegalPayPreprocessInfoBean preprocessInfo;
	public DriverInfoResult.DriverInfo driverInfo;
	public OrderInfo orderinfo;
	public IllegalPayReceiveInfoBean receiveInfo;
	public IllegalPayQueryUnpaedInfoResultBean.IllegalPayQueryUnpaedInfoBean queryUnpaedInfo;
	public PayMoneyResultBean.PayMoneyBean payMoneyBean;
	
	/**
	 * Which tab is showing; exit() branches on it first.
	 */
	private static final int main_layout_state_process = 0;
	private static final int main_layout_state_pay = 1;
	private int main_layout_state = main_layout_state_process;
	
	/**
	 * Steps of the process tab in forward order; exit() walks them backwards, and from the query
	 * step it finishes the activity.
	 */
	private static final int process_layout_state_query =0;
	private static final int process_layout_state_queryresult=1;
	private static final int process_layout_state_queryinfodetail=2;
	private static final int process_layout_state_precess=3;
	private static final int process_layout_state_pay=4;
	private int process_layout_state = process_layout_state_query;
	
	/**
	 * Sub-state of the pay tab: the form, or the penalty found by the lookup.
	 */
	private static final int query_layout_state_query=0;
	private static final int query_layout_state_punishinfo=1;
	private int query_layout_state = query_layout_state_query;
	/**
	 * Next page to request; processQuery post-increments it, so a new query sends "1" and the next
	 * scroll-triggered call sends "2".
	 */
	private int queryPageNumberIndex = 1;
	private String message;//返回的message信息
	/**
	 * Fine amount in yuan, written by both code paths that show the pay-tab penalty; the handler's
	 * detail branches use their own local money.
	 */
	private double money;
	public int sendValidateReturn;
	public int checkValidateReturn;
	
	/**
	 * Stays true until the first page arrives with more records than it holds; while true the
	 * scroll listener never pages and processQuery shows a progress dialog.
	 */
	private boolean isFirstLoad=true;
	/**
	 * Set just before each list request and cleared in its callback, so scrolling cannot start a
	 * second request for the same page.
	 */
	private boolean isQueryPending = false;
	private boolean isNeedInstall = false;
	private IllegalInfoListAdapter pubishListAdapter;
	View headerView;
	private View listLoadMoreView;
	
	/**
	 * Volatile because the countdown thread reads it while the UI thread writes it in
	 * onGetYZMResult and onDestroy.
	 */
	private volatile boolean isCountDownThireadRunning;//标志是否在验证码倒计时的线程是否需要运行
	/**
	 * Gates whether the countdown thread posts ticks; it is cleared when the count reaches zero or
	 * when the licence input is confirmed.
	 */
	private boolean isStartCountDount;

	/**
	 * Message codes handled by the handler; codes with no case there fall to its default branch
	 * and are ignored.
	 */
	public final int QUERYUNMANAGED_MSG=70002;
	public final int PRECARPREPROCESS_MSG=70003;
	public final int RECEIVEPROCESS_MSG=70004;
	public final int QUERYUNPAIED_MSG=70005;
	public final int ILLEGAL_DELAYMONEY_MSG=70006;
	public final int GET_IDENTIFY_MSG=70007;
	public final int VALIDATE_IDENTIFY_MSG=70008;
	public final int GET_ORDER_MSG=70009;
	public final int RECEIVE_THREAD_MSG=70010;
	public final int Up_PAYLOG_MSG=70011;
	public final int GET_DRIVER_PHONENUMBER=70012;
	public final int ILLEGALRECORDER_DETAIL_PROCESS=70013;
	
	/**
	 * Text for the name-confirmation dialog, set right before that dialog is rebuilt.
	 */
	String strForDialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before inject, because the injector looks views up in the content
		// view; params come before the view setup, which uses carTypeAdapter and perference.
		setContentView(R.layout.illegalpay_info_vl_layout);
		
		InjectUtil.inject(this);
		init_content_params();
		init_content_view();
	}

	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 0 each exit() call moves back one level. So if the process tab is at
		// its pay step and the pay type is 0, a result of 20 takes three steps back to the record
		// list and 30 takes two, to the record detail.
		if(requestCode==0){
			if (globalBean.illagalPayType == 0) {
				if(resultCode==20)
				{
					exit();
					exit();
					exit();
				}
				else if(resultCode==30)
				{
					exit();
					exit();
				}
			}
			else if(globalBean.illagalPayType == 1)
			{
				exit();
			}
		}
		else if(requestCode==REQUESTCODE_HELP)
		{
			// A result of 20 from the help request is passed on with setResult and ends this
			// screen too.
			if(resultCode==20)
			{
				setResult(20);
				IllegalMain_VLActivity.this.finish();
			}
		}	
	}

	/**
	 * Close button of the ad strip; it only hides the strip, so the same image shows again if the
	 * strip is made visible.
	 */
	public void onBtnClick(View v) {
		rl_ad.setVisibility(View.GONE);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Cases either return a Dialog directly or fill builder, which is turned into a dialog
		// after the switch.
		Dialog dialog=null;
		AlertDialog.Builder builder=null;
		
		switch (id)
		{
		// Shown by the handler when the first page of a query reports TotalCount 0; its OK button
		// does nothing beyond closing it.
		case NO_ILLEGAL_DIALOG:
			builder = new AlertDialog.Builder(this)
			.setTitle("温馨提示:")
			.setMessage("暂无违章记录")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setCancelable(false);

			break;
		// Plain dialog with the custom theme and the injected content view; it is not cancelable,
		// so only its own buttons close it.
		case Dialog_Validate:
			dialog = new Dialog(IllegalMain_VLActivity.this, R.style.Theme_ShareDialog);
			dialog.setContentView(dialogView);
			dialog.setCancelable(false);
			return dialog;
		case Dialog_Input_punishedID:
			dialog = new Dialog(IllegalMain_VLActivity.this, R.style.Theme_ShareDialog);
			dialog.setContentView(inputDialogView);
			dialog.setCancelable(false);
			return dialog;

		case DIALOG_NAME_ERR_DIALOG:
			builder = new AlertDialog.Builder(this)
					.setTitle("温馨提示:")
					.setMessage("您输入处罚决定书编号或被处罚人姓名不正确")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			break;
		// Its message comes from strForDialog when it is created, and the handler calls
		// removeDialog before showDialog so the text is rebuilt for each lookup.
		case DIALOG_NAME_CONFIRM_DIALOG:
			builder = new AlertDialog.Builder(this)
					.setTitle("温馨提示:")
					.setMessage(strForDialog)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dismissDialog(DIALOG_NAME_CONFIRM_DIALOG);
									removeDialog(DIALOG_NAME_CONFIRM_DIALOG);
									// Confirming switches the pay tab to the penalty view; exit()
									// later reverses this through query_layout_state.
									query_layout_state = query_layout_state_punishinfo;
									illegalpay_info_pay_query_include
											.setVisibility(View.GONE);
									illegalpay_info_pay_punish_include
											.setVisibility(View.VISIBLE);
									double lateFee;
									// Amounts arrive in cents: PunishMoney "20000" and LateFee
									// "600" give 200.0 and 6.0, so the total shown is 206.0. If
									// either fails to parse, the method returns with the penalty
									// view shown but its text unchanged.
									try {
										lateFee = Double.valueOf(queryUnpaedInfo.LateFee
												.trim()) / 100;
										
										money = Double.valueOf(queryUnpaedInfo.PunishMoney
												.trim()) / 100;
									} catch (Exception e) {
										e.printStackTrace();
										return;
									}

									StringBuffer content = new StringBuffer();
									content.append("处罚决定书号 : ")
											.append(illegalprocesspay_punishid_et
													.getText().toString().trim())
											.append("\n当事人 : ")
											.append(queryUnpaedInfo.PunishedName)
											.append("\n身份证号或其他证件号 : ")
											.append(queryUnpaedInfo.PunishedID)
											.append("\n罚款金额 : ")
											.append("￥" + money)
											.append("\n滞  纳  金 : ")
											.append("￥" + lateFee)
											.append("\n应缴纳总金额 : ")
											.append("￥" + (money + lateFee))
											.append("\n罚款日期 : ")
											.append(queryUnpaedInfo.PunishDate);
									// ToDBC turns any full-width characters in the server text
									// into their half-width forms before display.
									illegalprocesspunish_pay_content_tv
											.setText(ToDBC(content.toString()));
									illegalprocesspunish_pay_content_tv
											.setVisibility(View.VISIBLE);
									illegalprocesspunish_pay_money_tv
											.setText(getResources()
													.getString(
															R.string.illegalpay_punish_tag));
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dismissDialog(DIALOG_NAME_CONFIRM_DIALOG);
									removeDialog(DIALOG_NAME_CONFIRM_DIALOG);
								}
							});
		default:
			break;
		}

		if (builder != null)
			dialog = builder.create();
		return dialog;
	}
	
	
	private void init_content_params()
	{
		// Gets the shared beans and builds the spinner data and request controls; it must run
		// before init_content_view, which reads all of these.
		globalBean = GlobalBean.getInstance();
		
		perference = IocContainer.getShare().get(GlobalPerference.class);
		perference.load();

		carTypeAdapter=new ArrayAdapter<String>(this, R.layout.car_type_spinnerstyle, carTypeNameArray);
		// The single spinner entry maps to code "02"; the spinner listener reads this map by
		// display name.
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
	
	private void init_content_view()
	{
		
		// Initial layout: the pay tab and every process step except the query form are hidden,
		// matching the initial state values.
		illegalpay_info_pay_rl.setVisibility(View.GONE);
		illegalprocessandquery_cartype_spinner.setAdapter(carTypeAdapter);
		illegalprocessandquery_cartype_spinner.setOnItemSelectedListener(processCarTypeSelectedListener);
		
		illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
		illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
		illegalpay_info_process_notice_include.setVisibility(View.GONE);
		illegalpay_info_process_punish_include.setVisibility(View.GONE);
		illegalpay_info_pay_punish_include.setVisibility(View.GONE);
		
		// Restores the plate suffix and VIN tail saved by processQuery when the remember boxes
		// were checked.
		if(perference.isRememberCarNoVl == true){
			illegalprocessandquery_remembercarno_checkbox.setChecked(true);
			illegalprocessandquery_carno_et.setText(perference.carNoVl);
		}
		if(perference.isRememberVinVl == true){
			illegalprocessandquery_remembercarid_checkbox.setChecked(true);
			illegalprocessandquery_carid_et.setText(perference.vinVl);
		}
		// The scroll listener pages the list once isFirstLoad is false and no request is pending.
		illegalprocesslist_result_listview.setOnScrollListener(illegalprocess_loadMoreScrollListener);
	}
	
	public void mainBtnListener(View v) {
		switch (v.getId()) {
		case R.id.illegalpay_info_process_ib:
			
			// The roots are switched only on a real tab change; each tab keeps its own sub-state,
			// so returning to a tab shows the step it was left on.
			if(main_layout_state!=main_layout_state_process )
			{
				main_layout_state=main_layout_state_process;
				
				illegalpay_info_process_rl.setVisibility(View.VISIBLE);
				illegalpay_info_pay_rl.setVisibility(View.GONE);
				
				cursor_deal.setVisibility(View.VISIBLE);
				cursor_pay.setVisibility(View.GONE);
			}
			
			
			break;
		case R.id.illegalpay_info_pay_ib:
			
			if(main_layout_state!=main_layout_state_pay)
			{
				main_layout_state=main_layout_state_pay;
				
				illegalpay_info_process_rl.setVisibility(View.GONE);
				illegalpay_info_pay_rl.setVisibility(View.VISIBLE);
				
				cursor_deal.setVisibility(View.GONE);
				cursor_pay.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.ll_help: {
			Intent intent = new Intent(IllegalMain_VLActivity.this, IllegalHelp_VLActivity.class);
			
			IllegalMain_VLActivity.this.startActivity(intent);
			break;
		}
		case R.id.myLineBtn:
			startActivity(new Intent(this, IllegalPayPaymenPromptActivity.class));
			break;
		case R.id.motordepartment_top_back_ib :
			// Top back button behaves like the back key: one step back via exit().
			exit();
			break;
		default:
			break;
		}

	}
	
	/**
	 * The query button resets paging before querying: it drops the adapter and the items already
	 * merged, sets page 1 and marks the next result as a first page.
	 */
	public void illegalprocessandquery_btnClickListener(View v)
	{
		switch (v.getId())
		{
		case R.id.illegalprocessandquery_query_ib:
			
			if(CheckNetwork())
			{ 
				
				if(pubishListAdapter !=null)
				{
					pubishListAdapter.exit();
					pubishListAdapter =null;
				}

				if(queryUnmanagedInfo !=null)
				{
					if(queryUnmanagedInfo.items !=null)
					{
						queryUnmanagedInfo.items.clear();
						queryUnmanagedInfo.items=null;
					}
					queryUnmanagedInfo=null;
				}
				queryPageNumberIndex=1;
				isFirstLoad=true;

				processQuery();
			}
			
			break;
		default:
			break;
		}
	}
	String mQuerycardNo="";
	String mQuerycardid="";
	String mQuerySjhm="";
	String mQueryLicense="";
	
	/***
	 * 违章处理
	 */
	private void processQuery()
	{
		
		// Fields are read again on every call, including scroll-triggered page loads, so edits
		// made in between change the paging request.
		String carid = illegalprocessandquery_carid_et.getText().toString().trim();
		// The plate gets a two-character prefix and is upper-cased, so "a12345" becomes
		// "浙BA12345". An empty field gives a length of 2, which the length check below reports.
		String carno = "浙B"+illegalprocessandquery_carno_et.getText().toString().trim().toUpperCase();
		mQuerycardid = illegalprocessandquery_carid_et.getText().toString().trim();
		mQuerycardNo = "浙B"+illegalprocessandquery_carno_et.getText().toString().trim().toUpperCase();
		mQuerySjhm = illegalprocessandquery_sjhm_et.getText().toString().trim();
		mQueryLicense = illegalprocessandquery_license_et.getText().toString().trim();
		// Phone and licence number go to the shared beans before validation, so rejected input is
		// also stored there.
		globalBean.linkphonevl = mQuerySjhm;
		globalBean.driveridvl = mQueryLicense;
		perference.phoneNumberVl = mQuerySjhm;
		perference.carLicenseNumberVl = mQueryLicense;
		// Checks run in order: plate, six-character VIN tail, eleven-digit phone,
		// eighteen-character licence; only the first failing one shows a message.
		if(TextUtils.isEmpty(carno))
			show_message("请输入车牌号");
		else if(carno.length()<3)
			show_message("请输入车牌号");
		else if(TextUtils.isEmpty(carid))
			show_message("请输入车牌识别码");
		else if(carid.length() != 6)
			show_message("车辆识别码为6位");
		else if(TextUtils.isEmpty(mQuerySjhm))
			show_message("请输入手机号码");
		else if(mQuerySjhm.length() != 11)
			show_message("手机号码必须为11位");
		else if(TextUtils.isEmpty(mQueryLicense))
			show_message("请输入车辆驾驶证号");
		else if(mQueryLicense.length() != 18)
			show_message("驾驶证号必须为18位");
		else if(carid!=null&&carid.length()==6 && carno!=null&&carno.length()>2 && !TextUtils.isEmpty(mQuerySjhm) &&!TextUtils.isEmpty(mQueryLicense) && mQuerySjhm.length() == 11 && mQueryLicense.length() == 18)
		{
			// Remember flags are saved on each valid query; an unchecked box clears the flag but
			// leaves the old saved value in place.
			if(illegalprocessandquery_remembercarid_checkbox.isChecked())
			{
				perference.isRememberVinVl = true;
				perference.vinVl = carid;
				perference.commit();
			}
			else
			{
				perference.isRememberVinVl = false;
				perference.commit();
			}
			if(illegalprocessandquery_remembercarno_checkbox.isChecked())
			{
				perference.isRememberCarNoVl = true;
				// Saved without the prefix, the same form that init_content_view puts back into
				// the field.
				perference.carNoVl = illegalprocessandquery_carno_et.getText().toString().trim().toUpperCase();
				perference.commit();
			}
			else
			{
				perference.isRememberCarNoVl = false;
				perference.commit();
			}
			// Each valid query is put at the front of these four history lists and committed.
			perference.listwfcarNovl.add(0, illegalprocessandquery_carno_et.getText().toString().trim().toUpperCase());
			perference.commit();
			perference.listwfvinVl.add(0, carid);
			perference.commit();
			perference.listwfphoneNumberVl.add(0, mQuerySjhm);
			perference.commit();
			perference.listwfcarLicenseNumberVl.add(0, mQueryLicense);
			perference.commit();
			// Set before the request goes out, so the scroll listener cannot send another page
			// until onQueryResult clears it.
			isQueryPending = true;
			// The page index is sent, then incremented; the code strings and curCarTypeCode go to
			// the control as they are.
			mQueryControl.doQueryRequest(globalBean.citiId, "0201", "04", carno, curCarTypeCode, carid, String.valueOf(queryPageNumberIndex++));
			// Only the first page gets a progress dialog; later pages rely on the list's footer
			// view.
			if(isFirstLoad)
			{
				show_prossdialog("加载数据...");
			}
			
			
		}
		else{
			show_message("请输入完整信息");
		}
	}
	
	public void illegalprocessdetail_btnClickListener(View v)
	{
		switch (v.getId())
		{
		// The driver lookup uses PunishedID from the pre-deal result, and its callback then sends
		// the SMS code to the driver's phone.
		case R.id.illegalprocessdetail_process_btn:
			
			if(CheckNetwork())
			{ 
				show_prossdialog("正在通知服务器发送验证码...");
				mGetDriverInfoControl.doGetDriverInfoRequest(globalBean.citiId,"11", preprocessInfo.driverInfo.PunishedID);
			}
			
			break;
		case R.id.illegalprocessdetail_cancel_btn:
			
			// Cancel steps back from the detail view to the record list.
			exit();
			break;
		default:
			break;
		}
	}
	
	public void illegalprocessnotice_btnClickListener(View v)
	{
		switch (v.getId())
		{
		case R.id.illegalprocessnotice_agree_btn:
			
			// Only in the process tab: it moves to the pay step, shows the decision view and
			// reveals myLineBtn, which exit() hides again.
			if(main_layout_state ==main_layout_state_process)
			{
				process_layout_state=process_layout_state_pay;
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
		default:
			break;
		}
	}
	
	public void illegalprocess_processpunish_btnClickListener(View v)
	{
		switch (v.getId())
		{
		// Pay-tab button: the phone, sheet number, holder id and late fee are copied into the
		// Intent fields, which GET_ORDER_MSG later puts in the payment bundle.
		case R.id.illegalpaypunish_pay_btn:
			{
				show_prossdialog("正在加载...");
				IntentPhoneNo = globalBean.fmkphonenumbervl;
			  	IntentPunishSheetNo = queryUnpaedInfo.PunishSheetNo;
			  	IntentPunishedID = queryUnpaedInfo.PunishedID;
			  	IntentLateFee = queryUnpaedInfo.LateFee;
				mPayControl.doPayRequest(globalBean.citiId, "02", globalBean.fmkphonenumbervl, queryUnpaedInfo.PunishSheetNo, queryUnpaedInfo.PunishedID,"");
			}
			break;
		case R.id.illegalprocesspunish_pay_btn:
			{
				show_prossdialog("正在加载...");
				// Process-tab button: it uses the query phone and the deal result, and sends a
				// late fee of "0".
				IntentPhoneNo = globalBean.linkphonevl;
				IntentPunishSheetNo = receiveInfo.punishInfo.PunishSheetNo;
				IntentPunishedID = receiveInfo.punishInfo.PunishedID;
				IntentLateFee = "0";
				mPayControl.doPayRequest(globalBean.citiId, "02", globalBean.linkphonevl, receiveInfo.punishInfo.PunishSheetNo, receiveInfo.punishInfo.PunishedID,"");
			}
			break;
		default:
			break;
		}
	}
	
	public void illegalprocesspay_btnClickListener(View v)
	{
		switch (v.getId())
		{
		case R.id.illegalprocesspay_query_ib:
			{
				// The decision number must be exactly 16 characters, the name non-empty and the
				// phone 11 digits.
				String punishid = illegalprocesspay_punishid_et.getText().toString().trim();
				queryName = illegalprocesspay_name_et.getText().toString().trim();
				mPaySjhm =  illegalprocesspay_sjhm_et.getText().toString().trim();
				// The phone is copied to the shared bean before validation; the pay-tab pay button
				// later reads it from there.
				globalBean.fmkphonenumbervl = mPaySjhm;
				fmpunishid = illegalprocesspay_punishid_et.getText().toString().trim();
				if(TextUtils.isEmpty(punishid))
					show_message("请输入处罚决定书号");
				else if(punishid.length() != 16)
					show_message("处罚决定书号为16位");
				else if(TextUtils.isEmpty(queryName))
					show_message("请输入姓名");
				else if(TextUtils.isEmpty(mPaySjhm))
					show_message("请输入手机号码");
				else if(mPaySjhm.length() != 11)
					show_message("手机号码必须为11位");
				else if(punishid!=null&&punishid.length()>0 && queryName!=null&&queryName.length()>0 && !TextUtils.isEmpty(mPaySjhm) && mPaySjhm.length() == 11 && !TextUtils.isEmpty(punishid) && punishid.length() <= 16)
				{
					// stagpay works as an in-flight flag: it is set to 1 here and reset at the
					// start of the unpaid-query callback. While it is 1, or with no network, the
					// network message shows instead of a request.
					if (CheckNetwork() && stagpay==0) {
						stagpay=1;
						show_prossdialog("查询中...");
						mQueryUnPayControl.doQueryUnPayRequest(globalBean.citiId,"01", punishid);
					} else {
						show_message("请检查你的网络！");
					}
				}
				else{
					show_message("请输入完整信息");
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * queryName is compared with the holder name in QUERYUNPAIED_MSG; fmpunishid and queryName are
	 * also added to the drop-down histories.
	 */
	String queryName;
	String fmpunishid;
	int stagpay=0;
	
	public void dialog_btn_listener(View v)
	{
		switch (v.getId())
		{
		// Leaves the current step, then payReturn reloads the list or clears the pay form
		// depending on the tab.
		case R.id.returnCancelBtn:
			exit();
			payReturn();
			break;
		case R.id.confirmBtn:
			// The code is checked against driverInfo.Sjhm, which onGetDriverInfoResult set before
			// the dialog was shown.
			String validate = validateEt.getText().toString().trim();
			if(validate==null||validate.length()==0)
			{
				show_message("验证码不能为空");
			}
			else{
				show_prossdialog("正在验证...");
				mYzmCheckControl.doYZMCheckRequest(driverInfo.Sjhm, validateEt.getText().toString().trim());
			}
			break;
		case R.id.cancelBtn:
			dismissDialog(Dialog_Validate);
			break;
		case R.id.inputCancelBtn:
			dismissDialog(Dialog_Input_punishedID);
			break;
		case R.id.resultConfirmBtn:
			dismissDialog(Dialog_Result);
			exit();
			payReturn();
			break;
		// The licence number must be 18 characters; it replaces PunishedID in queryUnpaedInfo, so
		// the penalty view and the later pay request both carry it.
		case R.id.inputConfirmBtn:
			String punishedID = punishedIDEt.getText().toString().trim();
			if(TextUtils.isEmpty(punishedID))
			{
				show_message("驾驶证号不能为空");
			}
			else if(punishedID.length() !=18)
			{
				show_message("驾驶证号必须为18位");
			}
			else if(queryUnpaedInfo != null)
			{
				double lateFee;
				try {
					// Same cents-to-yuan step as the confirm dialog: "600" and "20000" give a
					// total of 206.0, and a parse failure returns before any view changes.
					lateFee = Double.valueOf(queryUnpaedInfo.LateFee.trim()) / 100;
					money = Double.valueOf(queryUnpaedInfo.PunishMoney.trim()) / 100;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Stops the countdown ticks; the thread keeps looping but posts nothing.
				isStartCountDount=false;
				queryUnpaedInfo.PunishedID=punishedID;
				
				main_layout_state = main_layout_state_pay;
				illegalpay_info_pay_query_include.setVisibility(View.GONE);
				illegalpay_info_pay_punish_include.setVisibility(View.VISIBLE);
				StringBuffer content = new StringBuffer();
				content.append("处罚决定书号 : ").append(illegalprocesspay_punishid_et.getText().toString().trim())
				.append("\n当事人 : ").append(queryUnpaedInfo.PunishedName)
				.append("\n身份证号或其他证件号 : ").append(queryUnpaedInfo.PunishedID)
				.append("\n罚款金额 : ").append("￥"+money)
				.append("\n滞  纳  金 : ").append("￥"+lateFee)
				.append("\n应缴纳总金额 : ").append("￥"+(money+lateFee))
				.append("\n罚款日期 : ").append(queryUnpaedInfo.PunishDate);
				illegalprocesspunish_pay_content_tv.setVisibility(View.VISIBLE);
				illegalprocesspunish_pay_content_tv.setText(content);
				illegalprocesspunish_pay_money_tv.setText(getResources().getString(R.string.illegalpay_punish_tag));
				dismissDialog(Dialog_Input_punishedID);
				
			}
			else{
				show_message("请求失败");
			}
			break;
		// Re-requests a code for the same phone; the button is disabled until the countdown
		// reaches zero.
		case R.id.repeatBtn:
			show_prossdialog("正在通知服务器发送验证码...");
			mYzmControl.doGetYZMRequest(driverInfo.Sjhm,"");
			break;
		default:
			break;
		}
	}
	
	/***
	 * 支付完成后的回退
	 */
	private void payReturn()
	{
		// Process tab: setting the query-result step first lets exit() move to the query form.
		// Paging is then reset as the query button does, and processQuery reloads the list from
		// the current fields.
		if(main_layout_state == main_layout_state_process)
		{
			process_layout_state = process_layout_state_queryresult;
			exit();
			
			if(pubishListAdapter !=null)
			{
				pubishListAdapter.exit();
				pubishListAdapter =null;
			}

			if(queryUnmanagedInfo !=null)
			{
				if(queryUnmanagedInfo.items !=null)
				{
					queryUnmanagedInfo.items.clear();
					queryUnmanagedInfo.items=null;
				}
				queryUnmanagedInfo=null;
			}
			queryPageNumberIndex=1;
			isFirstLoad=true;

			processQuery();
		}
		else
		{
			// Pay tab: it goes back to the form state and empties its three fields.
			query_layout_state=query_layout_state_query;
			illegalprocesspay_punishid_et.setText(null);
			illegalprocesspay_name_et.setText(null);
			illegalprocesspay_sjhm_et.setText(null);
		}
	}
	
	/**
	 * Moves one step back. In the process tab the order is pay, notice, detail, result list, query
	 * form, then finish; in the pay tab the penalty view goes back to the form.
	 */
	public void exit()
	{
		//处理查询进度
		if(main_layout_state==main_layout_state_process )
		{
			//处理查询 界面的处理
			if(process_layout_state == process_layout_state_pay)
			{
					process_layout_state = process_layout_state_precess;
					illegalpay_info_process_query_include.setVisibility(View.GONE);
					illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
					illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
					illegalpay_info_process_notice_include.setVisibility(View.VISIBLE);
					illegalpay_info_process_punish_include.setVisibility(View.GONE);
					if(myLineBtn != null){
						myLineBtn.setVisibility(View.GONE);
					}
			}
			else if(process_layout_state == process_layout_state_precess)
			{
					process_layout_state = process_layout_state_queryinfodetail;
					illegalpay_info_process_query_include.setVisibility(View.GONE);
					illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
					illegalpay_info_process_infodetail_include.setVisibility(View.VISIBLE);
					illegalpay_info_process_notice_include.setVisibility(View.GONE);
					illegalpay_info_process_punish_include.setVisibility(View.GONE);
			}
			else if(process_layout_state == process_layout_state_queryinfodetail)
			{
				process_layout_state = process_layout_state_queryresult;
				illegalpay_info_process_query_include.setVisibility(View.GONE);
				illegalpay_info_process_queryresult_include.setVisibility(View.VISIBLE);
				illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
				illegalpay_info_process_punish_include.setVisibility(View.GONE);
			}
			else if(process_layout_state == process_layout_state_queryresult)
			{
				process_layout_state = process_layout_state_query;
				illegalpay_info_process_query_include.setVisibility(View.VISIBLE);
				illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
				illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
				illegalpay_info_process_punish_include.setVisibility(View.GONE);
				
				
				// The footer is only attached while fewer items than TotalCount are held, because
				// the handler removes it at the full count, so removing it under the same test
				// leaves the list free of it.
				if(listLoadMoreView!=null&&queryUnmanagedInfo.items.size()<queryUnmanagedInfo.TotalCount)
				{
					illegalprocesslist_result_listview.removeFooterView(listLoadMoreView);
				}
			}
			else {
				finish();
			}

		}
		else if(main_layout_state==main_layout_state_pay  && query_layout_state == query_layout_state_punishinfo)
		{
			query_layout_state = query_layout_state_query;
			illegalpay_info_pay_query_include.setVisibility(View.VISIBLE);
			illegalpay_info_pay_punish_include.setVisibility(View.GONE);
		} 
		else {
			finish();
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 
		// The back key is turned into one exit() step; the method returns false for every key.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			exit();
		}
		return false;
	}

	String mPaySjhm = "";
	String IntentPhoneNo = "";
	String IntentPunishedID = "";
	String IntentPunishSheetNo = "";
	String IntentLateFee = "0";
	@Override
	public void onQueryResult(IllegalPayQueryResultBean mQueryResultBean) {
		cancel_prossdialog();
		isQueryPending = false;
		
		switch (mQueryResultBean.ReturnCode) {
		case 0:
			Message msg = handler.obtainMessage();
			// arg1 stays -1 when nothing was kept or merged, and the handler then refreshes
			// without switching views.
			msg.arg1=-1;
			msg.what=QUERYUNMANAGED_MSG;
			
			if(queryUnmanagedInfo==null)
			{
				queryUnmanagedInfo = mQueryResultBean;
				
				if(queryUnmanagedInfo!=null)
				{
					msg.arg1=0;
				}
			}
			else{
				if(mQueryResultBean!=null && mQueryResultBean.items !=null && queryUnmanagedInfo !=null && queryUnmanagedInfo.items !=null)
				{
					queryUnmanagedInfo.items.addAll( mQueryResultBean.items);
					mQueryResultBean.items.clear();
					msg.arg1=0;
				}
			}
			handler.sendMessage(msg);
			// 查询记录中没有该车牌时才加入
			boolean exists = false;
			for (FWDataBean Bean2 : perference.listwfCar) {
				if (Bean2.wfcarNovl.equals(mQuerycardNo)) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				if(perference.listwfCar!=null && perference.listwfCar.size()>4)
				{
					perference.listwfCar.remove(perference.listwfCar.size()-1);
				}
				
				FWDataBean Bean = new FWDataBean();
				Bean.wfcarNovl=mQuerycardNo;
				Bean.wfvinVl=mQuerycardid;
				Bean.wfphoneNumberVl=mQuerySjhm;
				Bean.wfcarLicenseNumberVl=mQueryLicense;
				perference.listwfCar.add(0,Bean);
				perference.commit();
			}
			break;
		default:
			show_message(mQueryResultBean.ReturnMessage);
			break;
		}
	}
	
	/**
	 * 全角转半角
	 */
	public String ToDBC(String input)
	{
		// Full-width characters U+FF01 to U+FF5E are shifted down by 65248 (0xFEE0), so 'Ａ' U+FF21
		// becomes 'A' U+0041, and the ideographic space U+3000 becomes a plain space.
		char c[] = input.toCharArray();
		for(int i=0;i<c.length;i++)
		{
			if(c[i] == '\u3000')
				c[i] = ' ';
			else if(c[i] > '\uff00' && c[i] < '\uff5f')
			{
				c[i] = (char)(c[i] - 65248);
			}
		}
		return new String(c);
	}

	@Override
	public void onPreDealResult(IllegalPayPreprocessInfoBean mPreprocessInfoBean) {
		cancel_prossdialog();
		
		switch (mPreprocessInfoBean.ReturnCode) {
		case 0:
			// Stored before the message is posted, because the handler's detail branch checks
			// preprocessInfo.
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
			driverInfo=mDriverInfo.driverInfo;
			// Without a phone number no code can be sent, so the flow stops here with a message.
			if(driverInfo==null || driverInfo.Sjhm ==null)
			{
				show_message("暂时无法获取到驾驶员的手机号码，短信发送失败");
			}else{
				mYzmControl.doGetYZMRequest(driverInfo.Sjhm,"");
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
			// Shows the code dialog and restarts the count at 59; the first tick shows 58, and the
			// button is enabled again after 59 ticks, about a minute.
			showDialog(Dialog_Validate);
			//一分钟倒计时验证码
			countDownNumber=59;
			repeatBtn.setEnabled(false);
			repeatBtn.setText("重发(59)");
			isStartCountDount=true;
			// A Thread can only be started once, so later sends reset the counter and the flag and
			// reuse the running thread.
			if(!isCountDownThireadRunning)//如果线程没有启动
			{
				isCountDownThireadRunning=true;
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
			// On a correct code: the keyboard is hidden, the dialog closed and the field emptied
			// before the deal request for the selected record.
			collapseSoftInputMethod(validateEt);
			dismissDialog(Dialog_Validate);
			validateEt.setText("");
			if(cur_select_punishinfo!=null)
			{
				mDealControl.doDealRequest(globalBean.citiId ,"0201", "06", cur_select_punishinfo.SerialNo, preprocessInfo.driverInfo.PunishedID);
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
			// Stored before posting; the handler builds the notice and decision texts from it.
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
			// The order bean is kept for GET_ORDER_MSG, which reads its amount.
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
		cancel_prossdialog();//停止转圈
		// Reset first, so a new lookup can start whatever the result code.
		stagpay = 0;//支付标志位初始化

		switch (mUnpaedInfoBean.ReturnCode) {
		case 0:
			queryUnpaedInfo = mUnpaedInfoBean.punishInfo;
			// A bean without PunishedID counts as not found, and the server message is shown
			// instead of the dialogs.
			if(queryUnpaedInfo !=null && !TextUtils.isEmpty(queryUnpaedInfo.PunishedID))
			{
				handler.sendEmptyMessage(QUERYUNPAIED_MSG);
			}else{
				show_message(mUnpaedInfoBean.ReturnMessage);
			}
			
			//姓名是否重复
			int i = 0; 
			// On a ReturnCode of 0 the name, phone and decision number each go to the front of
			// their history unless already present; at five entries the last one is dropped first.
			if (perference.listfmNameVl != null && perference.listfmNameVl.size() > 0) {
				for (String linkName : perference.listfmNameVl) {
					if(linkName.equals(queryName)){
						i = 1;
					}
				}
			}
			if(i==0){
				if(perference.listfmNameVl!=null && perference.listfmNameVl.size()>4)
				{
					perference.listfmNameVl.remove(perference.listfmNameVl.size()-1);
				}
				perference.listfmNameVl.add(0,queryName);
				perference.commit();
			}
			
			//手机号码
			int j = 0;
			if (perference.listfmphonenumberVl != null && perference.listfmphonenumberVl.size() > 0) {
				for(String card : perference.listfmphonenumberVl){
					if(card.equals(mPaySjhm)){
						j = 1;
					}
				}
			}
			if(j==0){
				if(perference.listfmphonenumberVl!=null && perference.listfmphonenumberVl.size()>4)
				{
					perference.listfmphonenumberVl.remove(perference.listfmphonenumberVl.size()-1);
				}
				perference.listfmphonenumberVl.add(0,mPaySjhm);
				perference.commit();
			}
			
			//处罚决定书号
			int k = 0;
			// Empty entries are skipped in the match, and an empty decision number is never
			// stored.
			if (perference.listfmpunishidVl != null && perference.listfmpunishidVl.size() > 0) {
				for(String card : perference.listfmpunishidVl){
					if(!TextUtils.isEmpty(card))
					{
						if(card.equals(fmpunishid)){
							k = 1;
						}
					}
				}
			}
			if(k==0 && !TextUtils.isEmpty(fmpunishid))
			{
				if(perference.listfmpunishidVl!=null && perference.listfmpunishidVl.size()>4)
				{
					perference.listfmpunishidVl.remove(perference.listfmpunishidVl.size()-1);
				}
				perference.listfmpunishidVl.add(0,fmpunishid);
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
		// Logs the result code and message only.
		Log.e("支付结果上报返回的code码", "支付结果上报返回的code码"+mBaseResult.ReturnCode+"---"+mBaseResult.ReturnMessage);
	}
	
	
	/**
	 * Created without a looper argument during construction, so it binds to the main thread's
	 * looper and all the view changes below run there.
	 */
	public Handler handler = new Handler()
	{
		int what=0;
		public void handleMessage(Message msg) {
			
			what=msg.what;
			switch (what)
			{
			case QUERYUNMANAGED_MSG:
				
				// An empty first page opens the no-record dialog instead of the list.
				if(isFirstLoad && queryUnmanagedInfo!=null && queryUnmanagedInfo.TotalCount==0)
				{
					showDialog(NO_ILLEGAL_DIALOG);
				}
				else{
					if(queryUnmanagedInfo!=null)
					{
						// The first page builds the adapter. If records remain, the footer is
						// added and isFirstLoad cleared, which lets the scroll listener page.
						if(pubishListAdapter ==null)
						{
							pubishListAdapter =new IllegalInfoListAdapter(IllegalMain_VLActivity.this);
							
							pubishListAdapter.setCountyList(queryUnmanagedInfo.items);
							if(queryUnmanagedInfo.items.size()<queryUnmanagedInfo.TotalCount)
							{
								listLoadMoreView=LayoutInflater.from(IllegalMain_VLActivity.this).inflate(R.layout.loadmorelayout, null);
								illegalprocesslist_result_listview.addFooterView(listLoadMoreView);
								isFirstLoad=false;
							}
							// The header is inflated and added once per activity and refilled with
							// vehicle data each time a new adapter is built; header and footer are
							// added before setAdapter.
							if (isFirstQuery) {
								headerView = LayoutInflater.from(IllegalMain_VLActivity.this).inflate(R.layout.illegalprocesslist_header, null);
								illegalprocesslist_result_listview.addHeaderView(headerView);
								isFirstQuery = false;
							}
							if (headerView != null) {
								TextView tv_carNo = (TextView) headerView.findViewById(R.id.tv_carNo);//车牌号码
								TextView tv_carOwner = (TextView) headerView.findViewById(R.id.tv_carOwner);//车主姓名
								TextView tv_carType = (TextView) headerView.findViewById(R.id.tv_carType);//车牌类型
								TextView tv_carBrand = (TextView) headerView.findViewById(R.id.tv_carBrand);//车辆品牌
								TextView tv_carState = (TextView) headerView.findViewById(R.id.tv_carState);//车辆状态
								TextView tv_carColor = (TextView) headerView.findViewById(R.id.tv_carColor);//车身颜色
								tv_carNo.setText("车牌号码  :  " + queryUnmanagedInfo.vehicleInfo.CardNo);
								tv_carOwner.setText("车主姓名  :\t" + queryUnmanagedInfo.vehicleInfo.Owner);
								tv_carType.setText("车牌类型  :  " + curCarTypeName);
								tv_carBrand.setText("车辆品牌  :  " + queryUnmanagedInfo.vehicleInfo.Brand);
								tv_carState.setText("车辆状态  :  " + queryUnmanagedInfo.vehicleInfo.Status);
								tv_carColor.setText("车身颜色  :  " + queryUnmanagedInfo.vehicleInfo.Color);
								
							}
							illegalprocesslist_result_listview.setAdapter(pubishListAdapter);
						}
						else{
							// Later pages: the footer is removed once the held items reach
							// TotalCount, say 25 of 25.
							if(listLoadMoreView!=null && queryUnmanagedInfo.items.size()==queryUnmanagedInfo.TotalCount)
							{
								illegalprocesslist_result_listview.removeFooterView(listLoadMoreView);
							}
						}
						pubishListAdapter.notifyDataSetChanged();

						// The view switches to the result list only when data was merged and the
						// list is not already showing.
						if(msg.arg1!=-1 && process_layout_state != process_layout_state_queryresult)
						{
							process_layout_state = process_layout_state_queryresult;
							illegalpay_info_process_query_include.setVisibility(View.GONE);
							illegalpay_info_process_queryresult_include.setVisibility(View.VISIBLE);
							illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
							illegalpay_info_process_notice_include.setVisibility(View.GONE);
							illegalpay_info_process_punish_include.setVisibility(View.GONE);
						}
					}
					else{
						show_message("加载失败");
					}
				}
				
				break;
			case PRECARPREPROCESS_MSG:
				// Fills the detail view from the selected record; the fine is in cents, so "20000"
				// shows 200.0, and a parse failure leaves 0.
				if(preprocessInfo!=null)
				{
					process_layout_state = process_layout_state_queryinfodetail;
					illegalpay_info_process_query_include.setVisibility(View.GONE);
					illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
					illegalpay_info_process_infodetail_include.setVisibility(View.VISIBLE);
					illegalpay_info_process_notice_include.setVisibility(View.GONE);
					illegalpay_info_process_punish_include.setVisibility(View.GONE);
					
					double money=0;
					if(cur_select_punishinfo.PunishMoney!=null && cur_select_punishinfo.PunishMoney.length()>0)
					{
						try {
							money=Double.parseDouble(cur_select_punishinfo.PunishMoney)/100;
						} catch (Exception e) {
						}
					
					}
					illegalprocessdetail_id_tv.setText("序        号："+cur_select_punishinfo.SerialNo);
					illegalprocessdetail_time_tv.setText("违法时间："+cur_select_punishinfo.IllegalTime);
					illegalprocessdetail_carno_tv.setText("车牌号码："+cur_select_punishinfo.CardNo);
					illegalprocessdetail_cartype_tv.setText("车辆类型："+curCarTypeName);
					illegalprocessdetail_addr_tv.setText("违章地点："+cur_select_punishinfo.IllegalAddress);
					illegalprocessdetail_content_tv.setText("违法内容："+cur_select_punishinfo.PunishContent);
					illegalprocessdetail_money_tv.setText("罚        金："+money);
					illegalprocessdetail_score_tv.setText("扣        分："+cur_select_punishinfo.PunishScore+"分");
					
					
				}
				else{
					show_message("加载失败");
				}
				
				break;
			case RECEIVEPROCESS_MSG:
				
				if(receiveInfo!=null)
				{
					//执行处罚
					StringBuffer content = new StringBuffer();
					content.append("处罚决定书号 : ")
					.append(receiveInfo.punishInfo.PunishSheetNo)
					.append("\n当  事  人 : ")
					.append(receiveInfo.punishInfo.PunishedName)
					.append("\n机动车驾驶证档案编号 : ")
					.append(receiveInfo.punishInfo.ArchivesNo)
					.append("\n机动车驾驶证/居民身份证号 : ")
					.append(receiveInfo.punishInfo.PunishedID)
					.append("\n发证机关 : ")
					.append(receiveInfo.punishInfo.CertificateOrg)
					.append("\n准驾车型 : ")
					.append(receiveInfo.punishInfo.DrivingType);
					
					// Score and fine fall back to 0 if they fail to parse; the fine uses integer
					// division, so "20050" cents gives 200.
					int score=0;
					try {
						score=Integer.parseInt(receiveInfo.punishInfo.PunishScore);
					} catch (Exception e) {
						System.out.println("解析违法记分的时候异常");
					}
					
					int money=0;
					try {
						money=Integer.parseInt(receiveInfo.punishInfo.PunishMoney);
						money = money/100 ;
					} catch (Exception e) {
						System.out.println("解析处罚金额的时候异常");
					}
					
					//违法时间格式如 yyyy-MM-dd HH:mm
					int start=0;
					int end=receiveInfo.punishInfo.IllegalTime.indexOf(" ");
					String day = receiveInfo.punishInfo.IllegalTime.substring(start, end);
					
					start=end+1;
					end=receiveInfo.punishInfo.IllegalTime.indexOf(":");
					String hour = receiveInfo.punishInfo.IllegalTime.substring(start, end);
					start=end+1;
					end=start+2;
					String minute = receiveInfo.punishInfo.IllegalTime.substring(start, end);
					
					// Notice text with the car, time, place, laws and fine, then the fixed notice
					// paragraph, the finding unit, and the holder's name, licence number and total
					// score.
					String scorecontent="\t\t当事人驾驶的"
							+ cur_select_punishinfo.CardNo + curCarTypeName
							+ "于" + day +" "+ hour + "时" + minute
							+ "分在" + receiveInfo.punishInfo.IllegalAddress
							+ "存在" + receiveInfo.punishInfo.PunishContent
							+ "的违法行为，违反了" + receiveInfo.punishInfo.IllegalLaws
							+ "之规定。依据" + receiveInfo.punishInfo.PunishLaws
							+ "的规定，拟决定予以" + money + "元的处罚。（本次违法记" + receiveInfo.punishInfo.PunishScore + "分）";
					scorecontent+="\n\n\t\t根据中华人民共和国《行政处罚法》第31条规定，现将拟作出行政处罚的事实、理由、依据告知如下：现查明你（车辆）实施了上述违法行为，本机关根据上述违法行为对应处罚依据拟对你进行罚款处罚。您有权进行陈述和申辩。如果您对违法事实无异议请确认；如果您对违法事实有异议，请到违法行为发生地接受处理。";
					scorecontent+="\n\n告知单位："+receiveInfo.punishInfo.FoundOrg+"\n日        期："+receiveInfo.punishInfo.IllegalTime;
					scorecontent+="\n\n当  事  人："+preprocessInfo.driverInfo.PunishedName+"\n驾驶证号："+preprocessInfo.driverInfo.PunishedID+"\n目前累计记分："+preprocessInfo.driverInfo.TotalScore;
					//处理查询 界面的处理
					{
							process_layout_state = process_layout_state_precess;
							illegalpay_info_process_query_include.setVisibility(View.GONE);
							illegalpay_info_process_queryresult_include.setVisibility(View.GONE);
							illegalpay_info_process_infodetail_include.setVisibility(View.GONE);
							illegalpay_info_process_notice_include.setVisibility(View.VISIBLE);
							illegalpay_info_process_punish_include.setVisibility(View.GONE);
							
							illegalprocessnotice_content_tv.setText(scorecontent);
							
							// The decision text is appended to the header fields built above; its
							// address, content, code and laws come from preprocessInfo.punishInfo,
							// while the notice text uses receiveInfo.
							content.append("\n\n\t\t当事人于").append(day).append(" ").append(hour).append("时")
							.append(minute).append("分，在").append(preprocessInfo.punishInfo.IllegalAddress).append("，驾驶上述车辆实施")
							.append(preprocessInfo.punishInfo.PunishContent).append("违法行为（")
							.append("代码：").append(preprocessInfo.punishInfo.PunishCode).append("）。以上事实有交通技术监控资料、视听资料等证据证实，违反")
							.append(preprocessInfo.punishInfo.IllegalLaws).append("。根据")
							.append(preprocessInfo.punishInfo.PunishLaws).append("之规定").append("，决定给予：")
							.append(money).append("元罚款。");
							content.append("\n\t\t逾期不缴纳罚款的，每日按罚款数额3%加处罚款。");
							content.append("\n\t\t当事人不服处罚决定的，可以按照《中华人民共和国行政复议法》在60日内向宁波市公安局提出行政复议；或者依照《中华人民共和国行政诉讼法》在6个月内向宁波市江东区人民法院提起行政诉讼。");
							
							illegalprocesspunish_content_tv.setText(ToDBC(content.toString()));
							
							// The process-tab decision view hides its money line; the amount is
							// inside the text.
							illegalprocesspunish_money_tv.setVisibility(View.GONE);
							
					}
				}
				else{
					show_message("加载失败");
				}
				break;
			case QUERYUNPAIED_MSG:
				if(queryUnpaedInfo !=null)
				{
					// The name must match the holder name exactly; a match opens the confirm
					// dialog, rebuilt through removeDialog, and a mismatch opens the error dialog.
					if(queryName.equals(queryUnpaedInfo.PunishedName))
					{
						strForDialog = ("处罚决定书号：\n"+illegalprocesspay_punishid_et.getText().toString().trim())+
						"\n"+"被处罚人姓名："+queryName;
						removeDialog(DIALOG_NAME_CONFIRM_DIALOG);
						showDialog(DIALOG_NAME_CONFIRM_DIALOG);
					}
					else{
						showDialog(DIALOG_NAME_ERR_DIALOG);
					}
				}
				else{
					show_message("加载失败");
				}
				break;
			case GET_ORDER_MSG:
				if(payMoneyBean!=null)
				{
					Intent intent = new Intent();  
					intent.setClass(IllegalMain_VLActivity.this, PayinfoActivity.class);
					 Bundle bundle = new Bundle();
					bundle.putString("PhoneNo", IntentPhoneNo+"");
					bundle.putString("PunishedID", IntentPunishedID+"");
					bundle.putString("PunishSheetNo", IntentPunishSheetNo+"");
					bundle.putString("LateFee", IntentLateFee);
					// Txnamount is in cents, so "20600" puts 206.0 in the bundle. This activity
					// then finishes, so going back from payment does not return here.
					bundle.putDouble("amount", Double.parseDouble(payMoneyBean.Txnamount)/100);
					bundle.putString("Activity", "0");
					intent.putExtras(bundle); 
					startActivity(intent);
					IllegalMain_VLActivity.this.finish();
				}
				else{
					show_message("订单请求失败,请重试");
				}
				break;
			case RECEIVE_THREAD_MSG://验证码倒计时
				
				// One tick per second from the countdown thread; at zero the button is enabled
				// again and the ticks stop.
				countDownNumber--;
				if(countDownNumber==0)
				{
					isStartCountDount=false;
					repeatBtn.setText("重发");
					repeatBtn.setEnabled(true);
				}
				else{
					repeatBtn.setText("重发("+countDownNumber+")");
				}
				
				break;
			case ILLEGALRECORDER_DETAIL_PROCESS:
				// Requests the pre-deal data for the selected record with the licence number
				// stored by processQuery; its callback leads to the detail view.
				if(CheckNetwork() && queryUnmanagedInfo!=null && cur_select_punishinfo!=null)
				{
					show_prossdialog("加载数据...");
					mPreDealControl.doPreDealRequest(globalBean.citiId, "0201", "05", cur_select_punishinfo.SerialNo, globalBean.driveridvl);
				}
				break;
			default:
				break;
			}
			
		}
	};
	

	private int countDownNumber;

	@Override
	protected void onDestroy() {
		// The flag is cleared before the interrupt, so the thread, woken from sleep, sees false
		// and leaves its loop instead of sleeping again.
		isCountDownThireadRunning = false;
		smsCheckCountDown.interrupt();
		super.onDestroy();
	}


	
	Thread smsCheckCountDown=new Thread(){
		@Override
		public void run() {
			super.run();
			// Sleeps one second per turn and posts a tick only while a countdown is active; an
			// interrupt is caught and the loop tests the flag again.
			while(isCountDownThireadRunning) //如果开线程标志运行
			{
				try {
					sleep(1000);
					if(isStartCountDount)//如果获得了短信验证码
					{
						handler.sendEmptyMessage(RECEIVE_THREAD_MSG);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	public void showSoftInputMethod(){
		        //切换软键盘
		        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        // Toggles the keyboard, showing it if hidden and hiding it if shown.
		        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	  
	  public void collapseSoftInputMethod(EditText validateEt){
		    //隐藏输入法
		        if (getCurrentFocus()!= null){
		         InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		         imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		        }else{
		         InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		         imm.hideSoftInputFromWindow(validateEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		        }
	  }

	  private boolean isFirstQuery = true;//记录是否是第一次查询
	/**
	 * Tells showPoP which field a picked row fills: 0 for the car query fields, 4 for decision
	 * number, 5 for name, 6 for phone.
	 */
	int popstag=0;
	public void onEditClick(View view) {
		switch (view.getId()) {
		case R.id.illegalprocessandquery_carno_btn:
			popstag = 0;
			if (perference.listwfCar != null && perference.listwfCar.size() > 0) {
				// The plate list is built in the same order as listwfCar, so a picked position
				// indexes both.
				ArrayList<String> list = new ArrayList<String>();
				for (FWDataBean Bean : perference.listwfCar) {
					list.add(Bean.wfcarNovl);
				}
				// 数据适配器
				adapter = new ArrayAdapter<String>(this, R.layout.item_parkrecord_popupwindow_content,
						R.id.tv_item_account_popupwindow_content, list);
				showPoP(adapter, illegalprocessandquery_carno_et,popstag);
			}
			break;
		case R.id.illegalprocesspay_punishid_btn:
			popstag = 4;
			illegalprocesspay_punishid_et.requestFocus();
			if (perference.listfmpunishidVl != null && perference.listfmpunishidVl.size() > 0) {
				adapter = new ArrayAdapter<String>(this, R.layout.item_parkrecord_popupwindow_content,
						R.id.tv_item_account_popupwindow_content, perference.listfmpunishidVl);
				showPoP(adapter,illegalprocesspay_punishid_et,popstag);
			}
			break;
		case R.id.illegalprocesspay_name_btn:
			popstag = 5;
			illegalprocesspay_name_et.requestFocus();
			if (perference.listfmNameVl != null && perference.listfmNameVl.size() > 0) {
				adapter = new ArrayAdapter<String>(this, R.layout.item_parkrecord_popupwindow_content,
						R.id.tv_item_account_popupwindow_content, perference.listfmNameVl);
				showPoP(adapter,illegalprocesspay_name_et,popstag);
			}
			break;
		case R.id.illegalprocesspay_sjhm_btn:
			popstag = 6;
			illegalprocesspay_sjhm_et.requestFocus();
			if (perference.listfmphonenumberVl != null && perference.listfmphonenumberVl.size() > 0) {
				adapter = new ArrayAdapter<String>(this, R.layout.item_parkrecord_popupwindow_content,
						R.id.tv_item_account_popupwindow_content, perference.listfmphonenumberVl);
				showPoP(adapter,illegalprocesspay_sjhm_et,popstag);
			}
			break;
		default:
			
			break;
		}
	}

	public void showPoP(ArrayAdapter<String> adapter, View view,final int stag) {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		// A new list view is built for each call and filled from the given adapter.
		ListView listView = new ListView(getApplicationContext());
		listView.setCacheColorHint(0);
		listView.setSelector(getResources().getDrawable(R.drawable.illegal_account_la_big));
		listView.setBackgroundResource(R.drawable.daijia_translate_gray_bg);
		listView.setAdapter(adapter);
		// 给listView设置监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if(stag==0)
				{
					String carnovl = perference.listwfCar.get(position).wfcarNovl;
					if(!TextUtils.isEmpty(carnovl) && carnovl.length()>2)
					{
						// Stored plates carry the two-character prefix, which is cut off because
						// the field holds only the rest; the car pick also fills VIN, phone and
						// licence.
						illegalprocessandquery_carno_et.setText(carnovl.substring(2, carnovl.length()));
					}
					illegalprocessandquery_carid_et.setText(perference.listwfCar.get(position).wfvinVl);
					illegalprocessandquery_sjhm_et.setText(perference.listwfCar.get(position).wfphoneNumberVl);
					illegalprocessandquery_license_et.setText(perference.listwfCar.get(position).wfcarLicenseNumberVl);
				}else if(stag==4){
					illegalprocesspay_punishid_et.setText(perference.listfmpunishidVl.get(position));	
				}else if(stag==5){
					illegalprocesspay_name_et.setText(perference.listfmNameVl.get(position));
				}else if(stag==6){
					illegalprocesspay_sjhm_et.setText(perference.listfmphonenumberVl.get(position));
				}
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
		// Width follows the anchor field, height -2 is WRAP_CONTENT, and true makes the window
		// focusable.
		mPopupWindow = new PopupWindow(listView, view.getWidth(), -2,true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// PopupWindow reacts to outside touches and the back key only when it has a background, so
		// an empty bitmap drawable is set.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		mPopupWindow.showAsDropDown(view, 0, 0);
	}

	@Override
	public void onAdvertisementResult(AdvertisementResult advertisementResult)
	{
		switch (advertisementResult.ReturnCode) {
			case 0:
				// Only the first ad item is used: its image loads into iv_ad, and the strip is
				// shown only when loading completes.
				final ArrayList<AdvertisementResult.AdvertisementBean> advertisementBeans =  advertisementResult.items;
				if (advertisementBeans!=null && advertisementBeans.size()>0) {
					ImageLoaderUtil.displayImage(advertisementBeans.get(0).PicAdd, this.iv_ad, null, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							rl_ad.setVisibility(View.VISIBLE);
							iv_ad.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// A click reports the ad id, then opens PicContent with
									// ACTION_VIEW.
									PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(IllegalMain_VLActivity.this);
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
						public void onLoadingCancelled(String s, View view) {

						}
					});
				}
				break;

			default:
				show_message(advertisementResult.ReturnMessage);
				break;
		}
	}

	AdapterView.OnItemSelectedListener processCarTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes carTypeNameArray, and the code comes from carTypeMap by that
			// name, "02" for the only entry.
			curCarTypeName = carTypeNameArray[position];
			curCarTypeCode = carTypeMap.get(curCarTypeName);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	//判断listview滑到底部加载更多的类
	AbsListView.OnScrollListener illegalprocess_loadMoreScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Paging needs a shown first page with records left and no request pending; with 10 of
			// 25 held, scrolling to the last row asks for the next page through processQuery.
			if (!isFirstLoad && queryUnmanagedInfo != null && !isQueryPending) {
				// Asks for the next page when the last row is visible and fewer records than
				// TotalCount are held.
				if (firstVisibleItem + visibleItemCount == totalItemCount && queryUnmanagedInfo.items.size() < queryUnmanagedInfo.TotalCount) {
					if (CheckNetwork()) {
						processQuery();
					}
				}
			}
		}
	};
}
