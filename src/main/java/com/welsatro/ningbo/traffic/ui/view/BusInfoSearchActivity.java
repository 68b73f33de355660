/*
 * Lets the user enter an intercity bus destination, pick a travel date and open the results
 * screen. Destination history is loaded from a preference object into a global singleton list in
 * onCreate, updated by the search button, offered in a popup and written back in onDestroy. Both
 * the date row and the search button call BusInfoControl.doLongDistanceBus and continue in
 * OnLongDistanceBus. The ifSearch flag, set before each call, decides whether that callback opens
 * BusInfoActivity or fills and shows the date dialog built in onClick. mTicketLen and mTicketEnd
 * record which destination's ticket dates are loaded, so a repeat search can skip the request.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.BusInfoControl;
import com.welsatro.ningbo.traffic.ui.entity.BusInfoSearchPerference;
import com.welsatro.ningbo.traffic.ui.entity.GetBusInfoResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.entity.LongDistanceBusResult;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.BusInfoSearchAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IGetBusInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 
 * @ClassName: BusInfoSearchActivity
 * @Description: 城际公交  路线查询activity
 *
 */
public class BusInfoSearchActivity extends BaseActivity implements IGetBusInfo,View.OnClickListener {
	@InjectView(id = R.id.tv_businfosearch_startplace)
	private TextView tv_businfosearch_startplace;
	@InjectView(id = R.id.ll_businfosearch_end)
	private LinearLayout ll_businfosearch_end;
	@InjectView(id = R.id.et_businfosearch_end)
	private EditText et_businfosearch_end;
	@InjectView(id = R.id.btn_businfosearch_search)
	private Button btn_businfosearch_search;//查询车次
	@InjectView(id = R.id.rl_businfosearch_data)
	private RelativeLayout rl_businfosearch_data;
	private ListView lv_businfosearch_history;
	private DatePicker datePicker;
	private TimePicker timePicker;
	@InjectView(id = R.id.ib_businfo_title_back)
	private ImageButton ib_businfo_title_back;
	private BusInfoControl mBusInfoControl;
    private TextView include_dialog_data;
    private TextView include_dialog_time;
    private Button btn_datatime_quedin;
    private Button btn_datatime_cancel;
    private Dialog mDateTimeDialog;
    @InjectView(id = R.id.tv_businfosearch_time )
    private TextView tv_businfo_time;
    /**
     * mFormatterA holds the displayed "M月d日" text and mFormatterP the "M:d" form that is matched
     * against the ticket data; both are handed to the results screen through the global bean.
     */
    private String mFormatterA;
    private String mFormatterP;
    private SimpleDateFormat mSdfP;
    private SimpleDateFormat mSdfA;
    /**
     * Raw TicketData string from the last successful load; null means no ticket dates are loaded
     * for the current destination.
     */
    private String mTicketLen;
    /**
     * Destination that the ticket dates in mTicketLen belong to.
     */
    private String mTicketEnd;
    /**
     * Set before each ticket request: true makes the callback open the results screen, false makes
     * it show the date dialog.
     */
    private boolean ifSearch =false;
    private BusInfoSearchAdapter mBusInfoSearchAdapter;
    private BusInfoSearchPerference mBusInfoSearchPerference;
    /**
     * Kept in a field so the list item listener can dismiss the popup.
     */
    private PopupWindow mPopupWindow;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businfosearch_activity);
		InjectUtil.inject(this);
		//加载历史记录
		mBusInfoSearchPerference = IocContainer.getShare().get(BusInfoSearchPerference.class);
		mBusInfoSearchPerference.load();
		// The global list is replaced only when stored history is non-empty. Otherwise it keeps
		// its previous value, and if that is null, searches record no history.
		if(mBusInfoSearchPerference.items != null && mBusInfoSearchPerference.items.size() > 0){
			GlobalBeanNoSer.getInstance().busInfoSearch = mBusInfoSearchPerference.items;
		}
		PostModuleActionUtils mPostModuleActionUtils = new PostModuleActionUtils(this);
		mPostModuleActionUtils.postModuleAction("12");
		
		initView();
		initAction();
	}
	public  void initView(){
		mBusInfoControl = new BusInfoControl(this, this);
		// Neither pattern zero-pads: on 5 March mFormatterA becomes "3月5日" and mFormatterP becomes
		// "3:5".
		mSdfA = new SimpleDateFormat("M月d日");
		mSdfP = new SimpleDateFormat("M:d");
		Date curDate    =   new    Date(System.currentTimeMillis());//获取当前时间
		mFormatterA     = mSdfA.format(curDate);
		mFormatterP     = mSdfP.format(curDate);
		tv_businfo_time.setText(mFormatterA);
		mBusInfoSearchAdapter = new BusInfoSearchAdapter(BusInfoSearchActivity.this);
	}
	public void initAction(){
		btn_businfosearch_search.setOnClickListener(this);
		rl_businfosearch_data.setOnClickListener(this);
		ib_businfo_title_back.setOnClickListener(this);
		ll_businfosearch_end.setOnClickListener(this);
	}
	
	@Override
	public void  OnGetBusInfo(GetBusInfoResult mGetBusInfoResult) {
		
		// ReturnCode 0 needs no action here; any other code shows the server's own message.
		switch (mGetBusInfoResult.ReturnCode) {
		case 0:
			break;

		default:
			show_message(mGetBusInfoResult.ReturnMessage);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_businfosearch_end:
			// The history popup opens only when there is history; otherwise the user is asked to
			// type a destination.
			if(GlobalBeanNoSer.getInstance().busInfoSearch!=null&&GlobalBeanNoSer.getInstance().busInfoSearch.size()>0){
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				mPopupWindow= new PopupWindow(BusInfoSearchActivity.this);
				View appView =layoutInflater.inflate(R.layout.businfosearch_history, null);
				lv_businfosearch_history = (ListView) appView.findViewById(R.id.lv_businfosearch_history);
				lv_businfosearch_history.setAdapter(mBusInfoSearchAdapter);
				mBusInfoSearchAdapter.addData(GlobalBeanNoSer.getInstance().busInfoSearch);
				lv_businfosearch_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes the global list directly, so the adapter rows must
						// be in the same order as that list.
						et_businfosearch_end.setText(GlobalBeanNoSer.getInstance().busInfoSearch.get(position));
						mPopupWindow.dismiss();
					}
				});
				mPopupWindow.setContentView(appView);
				mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
						R.color.transparent));
				mPopupWindow.setFocusable(true);
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();// 获取屏幕分辨率
				Rect frame = new Rect();
				this.getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(frame);
				int top = frame.top;
				// The popup fills the whole display size and is centred.
				mPopupWindow.setWidth(width);
				mPopupWindow.setHeight(height);
				mPopupWindow.showAtLocation(appView, Gravity.CENTER, 0, 0);
			}else{
				show_message("请输入目的地");
			}
			
			break;
		case R.id.rl_businfosearch_data:
			// Ticket dates are loaded per destination, so the date dialog needs one first.
			if(!et_businfosearch_end.getText().toString().trim().equals("")){
				mDateTimeDialog = new Dialog(this, R.style.DateTimeDialog);
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				View appView = layoutInflater.inflate(R.layout.dialog_datetime, null);
				datePicker = (DatePicker) appView.findViewById(R.id.date_picker);
		        timePicker =(TimePicker) appView.findViewById(R.id.time_picker);
		        include_dialog_data = (TextView) appView.findViewById(R.id.include_dialog_data);
		        include_dialog_time = (TextView) appView.findViewById(R.id.include_dialog_time);
		        btn_datatime_quedin = (Button) appView.findViewById(R.id.btn_datatime_quedin);
		        btn_datatime_cancel = (Button) appView.findViewById(R.id.btn_datatime_cancel);
		        // Only the date is chosen; the time picker and its label stay hidden.
		        timePicker.setVisibility(View.GONE);
		        include_dialog_time.setVisibility(View.GONE);
		        mDateTimeDialog.setContentView(appView);
		        // ifSearch is false so the callback shows this dialog instead of opening results.
		        // mTicketLen is cleared so that, until the reply arrives, a search does not treat
		        // the old dates as valid for this destination.
		        ifSearch  =false;
		        mTicketLen = null;
		        mTicketEnd = et_businfosearch_end.getText().toString().trim();
		        // the dialog is shown once the ticket data has been loaded
		        mBusInfoControl.doLongDistanceBus("21", mTicketEnd, true);
			}else{
				show_message("请输入目的地");
			}
			
			break;
		case R.id.btn_businfosearch_search:
			//查询车次
			//将输入框内容存入
			if(!et_businfosearch_end.getText().toString().trim().equals("")){
				// A new destination is put first; one already in the list is not moved. The list
				// is capped at nine entries: nine entries plus a new one make ten, and index 9,
				// the oldest, is removed. If the global list is null, nothing is recorded.
				if (GlobalBeanNoSer.getInstance().busInfoSearch!=null&&!GlobalBeanNoSer.getInstance().busInfoSearch.contains(et_businfosearch_end.getText().toString().trim())) {
					GlobalBeanNoSer.getInstance().busInfoSearch.add(0, et_businfosearch_end.getText().toString().trim());
					if(GlobalBeanNoSer.getInstance().busInfoSearch.size() >= 10){
						GlobalBeanNoSer.getInstance().busInfoSearch.remove(9);
					}
				}
				

				// The results screen reads start, end and both date texts from the global bean.
				GlobalBeanNoSer.getInstance().BusInfoStartPlace=tv_businfosearch_startplace.getText().toString().trim();
				GlobalBeanNoSer.getInstance().BusInfoEndPlace=et_businfosearch_end.getText().toString().trim();

				GlobalBeanNoSer.getInstance().BusInfoFormatterP=mFormatterP;
				GlobalBeanNoSer.getInstance().BusInfoFormatterA=mFormatterA;
				// Ticket dates are fetched first when missing or loaded for another destination, and
				// the results screen opens from the callback; otherwise it opens at once.
				if(GlobalBeanNoSer.getInstance().mTicket==null||mTicketLen==null||!et_businfosearch_end.getText().toString().trim().equals(mTicketEnd)){
					ifSearch  =true;
					mTicketLen = null;
					mTicketEnd = et_businfosearch_end.getText().toString().trim();
					mBusInfoControl.doLongDistanceBus("21", mTicketEnd, true);
				}else{
					ifSearch  =false;
					Intent intent=new Intent(BusInfoSearchActivity.this,BusInfoActivity.class);
					startActivity(intent);
				}
			}else{
				show_message("请输入目的地");
			}
			break;
		case R.id.ib_businfo_title_back:
			// Finishing triggers onDestroy, which saves the history.
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves whatever the global list holds now, including destinations added this session; if
		// that list is null, items is set to null.
		mBusInfoSearchPerference.items = GlobalBeanNoSer.getInstance().busInfoSearch;
		mBusInfoSearchPerference.commit();
	}
	@Override
	public void OnLongDistanceBus(
			LongDistanceBusResult mLongDistanceBusResult) {
		switch (mLongDistanceBusResult.ReturnCode) {
		case 0:
			
			// A success reply without TicketData does nothing: no screen opens and the dialog is
			// not shown.
			if(mLongDistanceBusResult.TicketData!=null){
				// Each ';'-separated entry counts as one bookable day, so data such as
				// "3:5;3:6;3:7" gives a length of 3 and the text "可查询3天内余票信息".
				GlobalBeanNoSer.getInstance().mTicket=mLongDistanceBusResult.TicketData.split(";");
				// The raw string is kept for the check of the chosen date and as a marker that
				// tickets were loaded.
				mTicketLen=mLongDistanceBusResult.TicketData;
				if(ifSearch){
					Intent intent=new Intent(BusInfoSearchActivity.this,BusInfoActivity.class);
					startActivity(intent);
				}else{
					include_dialog_data.setText("可查询"+GlobalBeanNoSer.getInstance().mTicket.length+"天内余票信息");
					final Calendar cal = Calendar.getInstance(); 
			        cal.setTimeInMillis(System.currentTimeMillis()); 
			        // The picker resets to today each time the dialog opens; with a null listener,
			        // changes take effect only on confirm.
			        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);
			        mDateTimeDialog.show();
			        btn_datatime_quedin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							datePicker.clearFocus();
					        // DatePicker months are zero-based, hence the +1: picking 15 April
					        // gives "4月15日" and "4:15".
					        mFormatterA=   (datePicker.getMonth()+1)+"月"+datePicker.getDayOfMonth()+"日"; 
					        mFormatterP=   (datePicker.getMonth()+1)+":"+datePicker.getDayOfMonth(); 
					        
					        
							// Only dates in the year their "M:d" falls in are accepted (a day
							// before today's is next year's), and only ones whose "M:d" appears in
							// TicketData not bordered by other digits, so "3:1" does not match
							// inside "3:15".
							if(BusInfoActivity.ticketYear(mFormatterP)==datePicker.getYear()){
						        if(Pattern.compile("(?<!\\d)"+Pattern.quote(mFormatterP)+"(?!\\d)").matcher(mTicketLen).find()){
						        	tv_businfo_time.setText(mFormatterA);
									mDateTimeDialog.cancel();
						        }else{
						        	show_message("选择的日期有误,请重新选择");
						        }
							}else{
								show_message("选择的日期有误,请重新选择");
							}
						}
					});
					btn_datatime_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel resets both formats and the label to the day the dialog
							// opened, discarding any date confirmed earlier.
							mDateTimeDialog.cancel();
							mFormatterA=   (cal.get(cal.MONTH)+1)+"月"+cal.get(cal.DATE)+"日"; 
					        mFormatterP=   (cal.get(cal.MONTH)+1)+":"+cal.get(cal.DATE); 
					        tv_businfo_time.setText(mFormatterA);
						}
					});
				}
				
				
			}
			
			break;

		default:
			// Any non-zero code shows a fixed busy message rather than the server's text.
			show_message("服务目前繁忙，请稍后再试!");
			break;
		}
	}

}
