/*
 * Edits the arrival reminder for one saved bus station entry, chosen by the "index" extra from the
 * GongJiaoPerference station list. onCreate loads preferences, copies the stored entry and intent
 * extras into fields, requests every station on the line, builds two dropdown lists and restores
 * the checkboxes. The station dropdown fills when onSearchBusLineAllStation succeeds; the reminder
 * dropdown sets how many stops ahead to alert. Tapping start posts the day string, time and
 * options through MyBusControl and writes them into the entry. On a successful reply,
 * onPostRecommandAction stores the returned id, saves keys to CommonSharedPrefer, fires the
 * refresh event and closes the screen.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.GongJiaoBusStopControl;
import com.welsatro.ningbo.traffic.ui.control.MyBusControl;
import com.welsatro.ningbo.traffic.ui.entity.AllBusLineResult;
import com.welsatro.ningbo.traffic.ui.entity.ArroundBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GongJiaoPerference;
import com.welsatro.ningbo.traffic.ui.entity.PostRecommandActionInfo;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusInfoResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineAllStationResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineDetailResult;
import com.welsatro.ningbo.traffic.ui.view.adapter.GongJiaoClickAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.TiXingAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IGongJiaoBusStopActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.IMyBusActivity;

import java.util.ArrayList;

import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Implements the callback interfaces of both control classes, which are constructed with this
 * activity in initView.
 */
public class GongJiaoTiXingActivity extends BaseActivity implements View.OnClickListener, IGongJiaoBusStopActivity, IMyBusActivity {
	private TiXingAdapter mTiXingAdapter;
	private MyBusControl mMyBusControl;
	private GongJiaoClickAdapter mGongJiaoClickAdapter;
	@InjectView(id = R.id.tv_arrival_linename)
	private TextView tv_arrival_linename;
	@InjectView(id = R.id.btn_click_start)
	private Button btn_click_start;
	@InjectView(id = R.id.ll_arrival_linename)
	private LinearLayout ll_arrival_linename;
	private PopupWindow pop;
	private ListView lv_gongjiao_click;
	@InjectView(id = R.id.cb_everyday)
	private CheckBox cb_everyday;
	@InjectView(id = R.id.cb_seven)
	private CheckBox cb_seven;
	@InjectView(id = R.id.cb_one)
	private CheckBox cb_one;
	@InjectView(id = R.id.cb_two)
	private CheckBox cb_two;
	@InjectView(id = R.id.cb_three)
	private CheckBox cb_three;
	@InjectView(id = R.id.cb_four)
	private CheckBox cb_four;
	@InjectView(id = R.id.cb_five)
	private CheckBox cb_five;
	@InjectView(id = R.id.cb_six)
	private CheckBox cb_six;
	@InjectView(id = R.id.cb_lastbus)
	private CheckBox cb_lastbus;

	@InjectView(id = R.id.tv_popup_tixing)
	private TextView tv_popup_tixing;
	@InjectView(id = R.id.ll_tixing)
	private LinearLayout ll_tixing;
	private PopupWindow pwTiXing;
	private ListView lv_tixing;

	@InjectView(id = R.id.timePicker)
	private TimePicker mTimePicker;
	/* 网络数据处理 */
	private GongJiaoBusStopControl mGongJiaoBusStopControl;
	/* 数据存储 */
	private GongJiaoPerference mGlobalPerference;
	/**
	 * Position of the edited entry in mGlobalPerference.station; initData and onClick index the
	 * list with it unchecked, so the caller must pass a valid position.
	 */
	private int index = -1;
	/**
	 * Kept as a string; "-1" means the intent had no lineId extra. Every assignment comes from an
	 * int, so Integer.valueOf in onClick can parse it back.
	 */
	private String mLineId = "";
	/**
	 * "1" when the last-bus box is ticked at post time, otherwise "0".
	 */
	private String ifLastOpen = "0";
	/**
	 * 提醒时间
	 */
	public StringBuffer txTime;
	/**
	 * 星期天
	 */
	public String seven = "";
	/**
	 * 星期一
	 */
	public String one = "";
	/**
	 * 星期二
	 */
	public String two = "";
	/**
	 * 星期三
	 */
	public String three = "";
	/**
	 * 星期四
	 */
	public String four = "";
	/**
	 * 星期五
	 */
	public String five = "";
	/**
	 * 星期六
	 */
	public String six = "";
	/**
	 * 每天重复
	 */
	public String fister = "0";
	/**
	 * 上下行
	 */
	public String upDownLink = "0";
	/**
	 * 站点名称
	 */
	private String mStationName = "";
	/**
	 * 站点ID
	 */
	private String mStationId = "";
	/**
	 * Null until the station search returns ReturnCode 0; the station dropdown uses its row
	 * position as an index into this list.
	 */
	public ArrayList<SearchBusLineAllStationResult.SearchBusLineAllStationInfo> busLineAllStationInfo;
	/**
	 * Set only by a pick in the station dropdown; stored on success only when the picked name
	 * differs from the saved one.
	 */
	private int mNoId;
	@Inject
	EventBus refreshGongJiao;
	/**
	 * Stops-ahead count as a string, "0" meaning alert at the station itself; initData keeps
	 * stored values only in the range 0 to 5.
	 */
	public String numOfBefore = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: injection fills the views, preferences load before initData reads
		// them, and initView creates the control and adapters that initData and itemClick use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhangshanggongjiao_arrivaltime);
		InjectUtil.inject(this);
		mGlobalPerference = IocContainer.getShare().get(GongJiaoPerference.class);
		mGlobalPerference.load();
		initView();
		initData();
		initAction();
		itemClick();
		refreshView();
	}

	public void initView() {
		mGongJiaoBusStopControl = new GongJiaoBusStopControl(this);
		mMyBusControl = new MyBusControl(this);
		mGongJiaoClickAdapter = new GongJiaoClickAdapter(this);
		mTiXingAdapter = new TiXingAdapter(this);
	}

	public void initAction() {
		ll_arrival_linename.setOnClickListener(this);
		ll_tixing.setOnClickListener(this);
		btn_click_start.setOnClickListener(this);
	}

	public void initData() {
		Intent intent = getIntent();
		index = intent.getIntExtra("index", -1);
		// A missing extra becomes the string "-1", which the next line replaces with the busLineId
		// stored on the entry.
		mLineId = String.valueOf(intent.getIntExtra("lineId", -1));
		if (mLineId.equals("-1")) {
			mLineId = String.valueOf(mGlobalPerference.station.get(index).busLineId);
		}
		// Digits are stripped for display, so a stored name "Station12A" shows as "StationA".
		tv_arrival_linename.setText(mGlobalPerference.station.get(index).StationName.replaceAll("\\d+", ""));

		// mStationName holds the name without digits here, while a dropdown pick stores the raw
		// name with digits.
		if (mGlobalPerference.station.get(index).StationName != null) {
			mStationName = mGlobalPerference.station.get(index).StationName.replaceAll("\\d+", "");
		}
		if (mGlobalPerference.station.get(index).StationID != null) {
			mStationId = mGlobalPerference.station.get(index).StationID;
		}
		// upDownLink stays "0" unless the entry holds a non-empty direction; it is sent both in
		// the station search and in the post.
		if (mGlobalPerference.station.get(index).upDownLink != null
				&& !"".equals(mGlobalPerference.station.get(index).upDownLink)) {
			upDownLink = mGlobalPerference.station.get(index).upDownLink;
		}
		// Label example: busnumOfBefore "3" shows 提前3站提醒, while "0" shows 当前站提醒; a null value
		// leaves the layout's text.
		if (mGlobalPerference.station.get(index).busnumOfBefore != null) {
			Log.e("TAG", "----------" + mGlobalPerference.station.get(index).busnumOfBefore);
			if (mGlobalPerference.station.get(index).busnumOfBefore.equals("0")) {
				tv_popup_tixing.setText("当前站提醒");
			} else {

				tv_popup_tixing.setText("提前" + mGlobalPerference.station.get(index).busnumOfBefore + "站提醒");

			}

		}
		// Empty means "0". A number outside 0..5 is reset, so a stored "7" becomes "0", while "4"
		// is kept as is.
		if (TextUtils.isEmpty(mGlobalPerference.station.get(index).busnumOfBefore)) {
			numOfBefore = "0";
		} else {
			int numberno = 0;
			try {
				numberno = Integer.parseInt(mGlobalPerference.station.get(index).busnumOfBefore);
			} catch (NumberFormatException e) {

			}
			if (numberno >= 0 && numberno <= 5) {
				numOfBefore = mGlobalPerference.station.get(index).busnumOfBefore;
			} else {
				numOfBefore = "0";
			}
		}

		// Fetches every station of the saved line in the current direction; the result is handled
		// in onSearchBusLineAllStation.
		mGongJiaoBusStopControl.doSearchBusLineAllStation(GlobalBean.getInstance().citiId,
				mGlobalPerference.station.get(index).LineName, upDownLink);
	}

	/**
	 * Restores the checkboxes from busPierodTime, the semicolon list built in onClick, where 7 is
	 * Sunday and 1 to 6 are Monday to Saturday. Only when that string is non-empty are the boxes
	 * updated, including the every-day and last-bus boxes.
	 */
	public void refreshView() {
		if (mGlobalPerference.station != null && mGlobalPerference.station.size() > 0) {
			if (mGlobalPerference.station.get(index).busPierodTime != null
					&& !"".equals(mGlobalPerference.station.get(index).busPierodTime)) {
				if (mGlobalPerference.station.get(index).busPierodTime.contains("7")) {
					cb_seven.setChecked(true);
				} else {
					cb_seven.setChecked(false);
				}
				if (mGlobalPerference.station.get(index).busPierodTime.contains("1")) {
					cb_one.setChecked(true);
				} else {
					cb_one.setChecked(false);
				}
				if (mGlobalPerference.station.get(index).busPierodTime.contains("2")) {
					cb_two.setChecked(true);
				} else {
					cb_two.setChecked(false);
				}
				if (mGlobalPerference.station.get(index).busPierodTime.contains("3")) {
					cb_three.setChecked(true);
				} else {
					cb_three.setChecked(false);
				}
				if (mGlobalPerference.station.get(index).busPierodTime.contains("4")) {
					cb_four.setChecked(true);
				} else {
					cb_four.setChecked(false);
				}
				if (mGlobalPerference.station.get(index).busPierodTime.contains("5")) {
					cb_five.setChecked(true);
				} else {
					cb_five.setChecked(false);
				}
				if (mGlobalPerference.station.get(index).busPierodTime.contains("6")) {
					cb_six.setChecked(true);
				} else {
					cb_six.setChecked(false);
				}
				// FISREPEAT "1" ticks the every-day box and IfLastOpen "1" ticks the last-bus box;
				// both were saved from fister and ifLastOpen.
				if (mGlobalPerference.station.get(index).FISREPEAT.equals("1")) {
					cb_everyday.setChecked(true);
				} else {
					cb_everyday.setChecked(false);
				}
				if (mGlobalPerference.station.get(index).IfLastOpen.equals("1")) {
					cb_lastbus.setChecked(true);
				} else {
					cb_lastbus.setChecked(false);
				}
			}

		}
	}

	/**
	 * Builds the two dropdown lists once; onClick wraps them in a new PopupWindow on each tap, and
	 * these listeners dismiss whichever popup was last created.
	 */
	public void itemClick() {
		// 展开线路站点
		lv_gongjiao_click = new ListView(getApplicationContext());
		lv_gongjiao_click.setCacheColorHint(0);
		lv_gongjiao_click.setBackgroundColor(0xA0181818);
		lv_gongjiao_click.setAdapter(mGongJiaoClickAdapter);
		lv_gongjiao_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The label shows the name without digits, while the fields keep the picked
				// station's raw name, NoID and ID. They are written to the entry only after a
				// successful post.
				tv_arrival_linename.setText(busLineAllStationInfo.get(arg2).StationName.replaceAll("\\d+", ""));
				mStationName = busLineAllStationInfo.get(arg2).StationName;
				mNoId = busLineAllStationInfo.get(arg2).NoID;
				mStationId = busLineAllStationInfo.get(arg2).StationID;
				pop.dismiss();
			}
		});

		lv_tixing = new ListView(getApplicationContext());
		lv_tixing.setCacheColorHint(0);
		lv_tixing.setBackgroundColor(0xA0181818);
		lv_tixing.setAdapter(mTiXingAdapter);
		lv_tixing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row position becomes numOfBefore, so row 0 means the current stop and row 3
				// means three stops ahead. The tixing labels must follow that order.
				tv_popup_tixing.setText(mTiXingAdapter.tixing[arg2]);

				numOfBefore = arg2 + "";

				Log.e("TAG", "-------------->" + numOfBefore);
				pwTiXing.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Commits whatever the entry holds, including StationTime and clickState, which onClick
		// writes even when it then refuses to post.
		mGlobalPerference.commit();
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_arrival_linename:
			// The popup matches the width of the row it drops from. A background drawable is set
			// so that touching outside the focusable popup dismisses it.
			pop = new PopupWindow(lv_gongjiao_click, ll_arrival_linename.getWidth(), LayoutParams.WRAP_CONTENT, true);
			pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pop.setFocusable(true);
			pop.showAsDropDown(ll_arrival_linename, 0, -5);
			break;

		case R.id.ll_tixing:
			pwTiXing = new PopupWindow(lv_tixing, ll_tixing.getWidth(), LayoutParams.WRAP_CONTENT, true);
			pwTiXing.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pwTiXing.setFocusable(true);
			pwTiXing.showAsDropDown(ll_tixing, 0, -5);
			break;
		case R.id.btn_click_start:
			// A fresh buffer on each tap, so days ticked on an earlier tap never carry over.
			txTime = new StringBuffer();
			String hour;
			// Zero-pads both parts, so 9 hours 5 minutes becomes "09:05".
			if (mTimePicker.getCurrentHour() < 10) {
				hour = "0" + mTimePicker.getCurrentHour();
			} else {
				hour = mTimePicker.getCurrentHour() + "";
			}
			String min;
			if (mTimePicker.getCurrentMinute() < 10) {
				min = "0" + mTimePicker.getCurrentMinute();
			} else {
				min = mTimePicker.getCurrentMinute() + "";
			}
			// Written before the day check below, so it is stored even if that check returns
			// early.
			mGlobalPerference.station.get(index).StationTime = hour + ":" + min;
			// clickState slot 0 is Sunday and slots 1 to 6 are Monday to Saturday. Days are
			// appended Sunday first, so Sunday and Wednesday give "7;3;".
			if (cb_seven.isChecked()) {
				mGlobalPerference.station.get(index).clickState[0] = true;
				seven = "7";
				txTime.append(seven + ";");
			} else {
				mGlobalPerference.station.get(index).clickState[0] = false;
			}
			if (cb_one.isChecked()) {
				mGlobalPerference.station.get(index).clickState[1] = true;
				one = "1";
				txTime.append(one + ";");
			} else {
				mGlobalPerference.station.get(index).clickState[1] = false;
			}
			if (cb_two.isChecked()) {
				mGlobalPerference.station.get(index).clickState[2] = true;
				two = "2";
				txTime.append(two + ";");
			} else {
				mGlobalPerference.station.get(index).clickState[2] = false;
			}
			if (cb_three.isChecked()) {
				mGlobalPerference.station.get(index).clickState[3] = true;
				three = "3";
				txTime.append(three + ";");
			} else {
				mGlobalPerference.station.get(index).clickState[3] = false;
			}
			if (cb_four.isChecked()) {
				mGlobalPerference.station.get(index).clickState[4] = true;
				four = "4";
				txTime.append(four + ";");
			} else {
				mGlobalPerference.station.get(index).clickState[4] = false;
			}
			if (cb_five.isChecked()) {
				mGlobalPerference.station.get(index).clickState[5] = true;
				five = "5";
				txTime.append(five + ";");
			} else {
				mGlobalPerference.station.get(index).clickState[5] = false;
			}
			if (cb_six.isChecked()) {
				mGlobalPerference.station.get(index).clickState[6] = true;
				six = "6";
				txTime.append(six + ";");
			} else {
				mGlobalPerference.station.get(index).clickState[6] = false;

			}
			String ss = "";
			if (txTime != null && txTime.toString().length() > 0) {
				// Drops the trailing semicolon, turning "7;3;" into "7;3".
				ss = txTime.toString().substring(0, txTime.toString().length() - 1);
			}
			// Empty means no weekday box is ticked. The every-day box is not counted, so ticking
			// only that box still shows the prompt.
			if (ss.equals("") || ss.length() <= 0) {
				show_message("请选择提醒日期...");
				return;
			}
			// ifLastOpen and fister are set from the current state of their boxes on every tap.
			if (cb_lastbus.isChecked()) {
				ifLastOpen = "1";
			} else {
				ifLastOpen = "0";
			}
			if (cb_everyday.isChecked()) {
				fister = "1";
			} else {
				fister = "0";
			}
			Log.e("TAG", "-------------->" + numOfBefore);
			// Passes the entry's StationNumber, which holds the RecommandId from the last
			// successful post, or whatever the entry held before one.
			mMyBusControl.doPostRecommandAction(GlobalBean.getInstance().citiId, mLineId, upDownLink, mStationId,
					hour + ":" + min, ss, "", ifLastOpen, GlobalBean.getInstance().phoneNumber, fister,
					numOfBefore, mGlobalPerference.station.get(index).StationNumber);
			// The entry is updated and committed right after the request, before any reply, so
			// these values stay saved even if the server rejects it.
			mGlobalPerference.station.get(index).busPierodTime = ss;
			mGlobalPerference.station.get(index).StartTime = hour + ":" + min;
			mGlobalPerference.station.get(index).busnumOfBefore = numOfBefore;
			mGlobalPerference.station.get(index).FISREPEAT = fister;
			mGlobalPerference.station.get(index).IfLastOpen = ifLastOpen;
			// Replaces the line id on the entry with the one used for this post, which may be the
			// intent's lineId rather than the stored one.
			mGlobalPerference.station.get(index).busLineId = Integer.valueOf(mLineId);
			mGlobalPerference.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetAllBusLine(AllBusLineResult mAllBusLineResult) {

	}

	@Override
	public void onSearchBusLineDetail(SearchBusLineDetailResult mSearchBusLineDetailResult) {
		if (mSearchBusLineDetailResult != null) {
			switch (mSearchBusLineDetailResult.ReturnCode) {
			case 0:

				// On ReturnCode 0, replaces mLineId with the server's LineID; other codes and a
				// null result leave it unchanged.
				mLineId = String.valueOf(mSearchBusLineDetailResult.LineID);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onSearchBusLineAllStation(SearchBusLineAllStationResult mSearchBusLineAllStationResult) {
		// A null result or null items shows the busy message. A non-zero ReturnCode is ignored,
		// leaving busLineAllStationInfo null and the station dropdown empty.
		if (mSearchBusLineAllStationResult != null && mSearchBusLineAllStationResult.items != null) {
			switch (mSearchBusLineAllStationResult.ReturnCode) {
			case 0:
				busLineAllStationInfo = mSearchBusLineAllStationResult.items;
				mGongJiaoClickAdapter.addData(mSearchBusLineAllStationResult);
				break;

			default:
				break;
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	@Override
	public void onSearchBusInfo(SearchBusInfoResult mSearchBusInfo) {

	}

	@Override
	public void onArroundBusStationAllLine(ArroundBusStationAllLineResult mArroundBusStationAllLine) {

	}

	@Override
	public void onDeleteRecommand(BaseResult mBaseResult) {

	}

	/**
	 * ReturnCode 0 saves the result and closes the screen; ReturnCode 1 only shows the server
	 * message; other codes do nothing; a null reply shows the busy message.
	 */
	@Override
	public void onPostRecommandAction(PostRecommandActionInfo mPostRecommandActionInfo) {
		if (mPostRecommandActionInfo != null) {
			switch (mPostRecommandActionInfo.ReturnCode) {
			case 0:
				show_message(mPostRecommandActionInfo.ReturnMessage);
				// Marks the entry as having a reminder and keeps the server's RecommandId in
				// StationNumber, which the next post sends back.
				mGlobalPerference.station.get(index).isClock = true;
				mGlobalPerference.station.get(index).clockId = 1;
				mGlobalPerference.station.get(index).StationNumber = mPostRecommandActionInfo.RecommandId;
				// A different station was picked when the saved name without digits differs from
				// the label, so the picked station's name, ID and NoID replace the saved ones.
				if (!mGlobalPerference.station.get(index).StationName.replaceAll("\\d+", "").equals(
						tv_arrival_linename.getText().toString().trim())) {
					mGlobalPerference.station.get(index).StationName = mStationName;
					mGlobalPerference.station.get(index).StationID = mStationId;
					mGlobalPerference.station.get(index).busNoid = mNoId;
					// NoID comes from the dropdown pick when the station changed, otherwise from
					// the stored busNoid; LineID and UpDownLink are saved alongside it.
					CommonSharedPrefer.put(this, "NoID", String.valueOf(mNoId));
				} else {
					CommonSharedPrefer.put(this, "NoID", String.valueOf(mGlobalPerference.station.get(index).busNoid));
				}
				CommonSharedPrefer.put(this, "LineID", mLineId);
				CommonSharedPrefer.put(this, "UpDownLink", upDownLink);
				// The commit runs before the refresh event fires and the activity finishes.
				mGlobalPerference.commit();
				refreshGongJiao.fireEvent("refreshGongJiao");
				finish();
				break;
			case 1:
				show_message(mPostRecommandActionInfo.ReturnMessage);
				break;
			default:
				break;
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

}
