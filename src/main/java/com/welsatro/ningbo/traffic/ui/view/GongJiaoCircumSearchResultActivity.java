/*
 * Shows the nearby bus-station line results passed in the intent, and lets the user narrow them to
 * one transit hub picked from a dropdown. onCreate creates the adapters in initView before
 * initParams fills the grid. It then calls initData, which requests the hub list from the server.
 * performDone receives that list and builds mShuNiuName: a first "all hubs" entry, then each hub
 * name, so entry i matches mShuNiuItem entry i-1. Choosing a hub keeps only the results whose
 * RoadId contains that hub's RoadId. The map button forwards the full result list to
 * GongJiaoCircumMapActivity.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.ArroundBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ShuNiuResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.RefreshUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.CircumSearchResultAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.GongjiaoShuNiuAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GongJiaoCircumSearchResultActivity extends BaseActivity implements View.OnClickListener, PerformCallBack {
	private TextView tv_zsgj_title, tv_zsgj_refresh, tv_zsgj_map, tv_buscircum;
	private GridView gv_circumsearch;
	private LinearLayout ll_zsgj_title, ll_buscircum;
	private CircumSearchResultAdapter mCircumSearchResultAdapter;
	private GongjiaoShuNiuAdapter mGongjiaoShuNiuAdapter;
	private PopupWindow pop;
	private boolean shuniuState = false;
	/**
	 * Full result list from the intent (replaced in initParams); the filter always starts from
	 * this list and never changes it.
	 */
	private ArrayList<ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo> mArroundBusStationAllLineInfo = new ArrayList<ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo>();
	/**
	 * Filtered subset shown after a hub is chosen; it is cleared and rebuilt on each selection.
	 */
	public ArrayList<ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo> arroundBusStationAllLineInfo = new ArrayList<ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo>();
	/**
	 * Dropdown labels; index 0 is the "all hubs" entry, and later indexes are hub names offset by
	 * one from mShuNiuItem.
	 */
	private ArrayList<String> mShuNiuName = new ArrayList<String>();
	private ArrayList<ShuNiuResult.ShuNiuItem> mShuNiuItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhangshanggongjiao_circumsearch_result);
		initView();
		initParams();
		initData();
		initAction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zsgj_title:// 返回
			finish();
			break;
		case R.id.tv_zsgj_map:// 地图
			// intent and mContext are not declared in this class, so they come from BaseActivity.
			intent = new Intent(mContext, GongJiaoCircumMapActivity.class);
			intent.putExtra("mArroundBusStationAllLineInfo", mArroundBusStationAllLineInfo);
			startActivity(intent);
			break;
		case R.id.ll_buscircum:
			ListView lv = new ListView(getApplicationContext());
			lv.setCacheColorHint(0);
			// ARGB colour with alpha 0xA0, a translucent dark background for the dropdown list.
			int color = 0xA0181818;
			lv.setBackgroundColor(color);
			lv.setAdapter(mGongjiaoShuNiuAdapter);
			// The popup matches the width of the hub selector and is focusable; the transparent
			// background drawable set next lets a touch outside close it.
			pop = new PopupWindow(lv, ll_buscircum.getWidth(), LayoutParams.WRAP_CONTENT, true);
			pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pop.showAsDropDown(ll_buscircum, 0, 0);
			mGongjiaoShuNiuAdapter.addData(mShuNiuName);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					arroundBusStationAllLineInfo.clear();
					tv_buscircum.setText(mShuNiuName.get(position));
					// Position 0 shows the whole list. Any other position p filters by
					// mShuNiuItem[p-1]; for example, position 2 uses the hub at index 1.
					if (!mShuNiuName.get(position).equals("全部枢纽")) {
						for (int m = 0; m < mArroundBusStationAllLineInfo.size(); m++) {
							// Results with an empty RoadId are skipped. The match is a substring
							// test, so a result's RoadId can list several hubs and still match one
							// of them.
							if (!"".equals(mArroundBusStationAllLineInfo.get(m).RoadId)
									&& mArroundBusStationAllLineInfo.get(m).RoadId
											.contains(mShuNiuItem.get(position - 1).RoadId)) {
								arroundBusStationAllLineInfo.add(mArroundBusStationAllLineInfo.get(m));
							}
						}
						mCircumSearchResultAdapter.addData(arroundBusStationAllLineInfo);
					} else {
						mCircumSearchResultAdapter.addData(mArroundBusStationAllLineInfo);
					}
					if (pop != null) {
						pop.dismiss();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void initView() {
		RefreshUtils.initGui(this);
		tv_zsgj_title.setText("搜索结果");
		tv_zsgj_refresh.setVisibility(View.GONE);
		tv_zsgj_map.setBackgroundColor(getResources().getColor(R.color.transparent));
		tv_zsgj_map.setText("地图");
		// The adapters are created here because initParams, which runs next in onCreate, fills
		// mCircumSearchResultAdapter.
		mCircumSearchResultAdapter = new CircumSearchResultAdapter(this);
		mGongjiaoShuNiuAdapter = new GongjiaoShuNiuAdapter(this);
		gv_circumsearch.setAdapter(mCircumSearchResultAdapter);
	}

	public void initData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
		params.put("CityId", GlobalBean.getInstance().citiId);
		// Passing this as the callback makes the response arrive in performDone, parsed into the
		// ShuNiuResult set below.
		HttpNetWork netWork = new HttpNetWork(this, this);
		netWork.setObject(new ShuNiuResult());
		netWork.doRequest("http://www.bus-info.example:8070/service3/" + "services/BaseDataService/getroadidentify", params,
				true);
	}

	public void initAction() {
		ll_zsgj_title.setOnClickListener(this);
		tv_zsgj_map.setOnClickListener(this);
		ll_buscircum.setOnClickListener(this);
	}

	public void initParams() {
		mArroundBusStationAllLineInfo = (ArrayList<ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo>) getIntent()
				.getSerializableExtra("mArroundBusStationAllLineInfo");
		// A missing or empty result list shows the busy message and leaves the grid empty.
		if (mArroundBusStationAllLineInfo != null && mArroundBusStationAllLineInfo.size() > 0) {
			mCircumSearchResultAdapter.addData(mArroundBusStationAllLineInfo);
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	// 直接跳转到线路的具体首末站site
	public void lineNameClick(String lineName) {
		intent = new Intent(this, GongJiaoBusStopActivity.class);
		intent.putExtra("busName", lineName);// 线路名称"958路"
		intent.putExtra("upDownLink", "0");// 上下行标记(往返)
		// The stop page opens only if lineName exactly matches a LineName in the global line list;
		// if that list is null, the busy message is shown instead.
		boolean bIn = false;
		if (GlobalBean.getInstance().mAllBusLineInfo != null) {
			for (int i = 0; i < GlobalBean.getInstance().mAllBusLineInfo.size(); i++) {
				if (lineName.equals(GlobalBean.getInstance().mAllBusLineInfo.get(i).LineName)) {
					bIn = true;
					break;
				}

			}
			if (bIn) {
				startActivity(intent);
			} else {
				show_message("暂无该线路公交信息");
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void performDone(Object object, int requestId) {
		// The response is parsed into a ShuNiuResult. ReturnCode 0 fills the hub lists, 1 shows
		// the server's message, and any other code is ignored.
		ShuNiuResult mShuNiuResult = (ShuNiuResult) object;
		if (mShuNiuResult != null) {
			switch (mShuNiuResult.ReturnCode) {
			case 0:
				mShuNiuItem = mShuNiuResult.items;
				// The "all hubs" entry is added first, which is why the item click maps position p
				// to mShuNiuItem[p-1].
				mShuNiuName.add("全部枢纽");
				for (int i = 0; i < mShuNiuItem.size(); i++) {
					mShuNiuName.add(mShuNiuItem.get(i).RoadName);
				}
				break;
			case 1:// 失败
				show_message(mShuNiuResult.ReturnMessage);
				break;
			default:
				break;
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}
}
