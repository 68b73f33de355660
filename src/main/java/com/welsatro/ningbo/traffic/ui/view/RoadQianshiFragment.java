/*
 * Shows a refreshable list of videos fetched from the server and opens the player for a tapped
 * entry. Once the activity exists, the views and the event bus are injected, the list and its
 * listeners are wired, and the first request is sent; pull-to-refresh sends the same request
 * again. Each reply reaches performDone, which casts it to VedioResult, closes the spinner, ends
 * the refresh state, and then either fills the adapter or shows a message. A tapped item is passed
 * on through the GlobalBean singleton rather than the intent, and a "collectShiPing" bus event
 * redraws the rows.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.adapter.RoadQianshiListViewAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.eventbus.Event;
import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.eventbus.OnEventListener;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class RoadQianshiFragment extends Fragment implements PerformCallBack {
	/**
	 * Null until InjectUtil.inject runs in onActivityCreated, so initParam must come after that
	 * call.
	 */
	@InjectView(id = R.id.lv_qianshi_video)
	private MyListView listView;
	private View fragmentView;
	private RoadQianshiListViewAdapter mAdapter;
	/**
	 * Filled by the same inject call; onResume uses it, and it runs after onActivityCreated in the
	 * fragment lifecycle.
	 */
	@Inject
	EventBus bus;
	// 进度条
	private ProgressDialog m_pDialog;

	/** 当Activity信息被创建 时候调用此方法 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run first: initParam and doQianshiRequest both use the injected listView.
		InjectUtil.inject(this);
		initParam();
		doQianshiRequest();
	}

	/** 创建Fragment */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied here.
		fragmentView = inflater.inflate(R.layout.road_qianshi_fragment, null);
		return fragmentView;
	}

	/** 初始化列表及其监听 **/
	private void initParam() {
		// The adapter starts empty; performDone fills it when the first reply arrives.
		mAdapter = new RoadQianshiListViewAdapter(getActivity());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VedioResult.VideoItem item = (VedioResult.VideoItem) parent.getAdapter().getItem(
						position);
				// The chosen item goes into the shared singleton, not the intent; the player and
				// RoadVideoPositionActivity read it from cur_point.
				GlobalBean.getInstance().cur_point = item;
				Intent intent = new Intent(getActivity(), PlayerActivity.class);
				startActivity(intent);
			}
		});
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh reuses the full request, spinner included, and performDone ends the
				// refresh state.
				doQianshiRequest();
			}
		});
	}

	/** 请求视频列表数据 **/
	private void doQianshiRequest() {
		// Shown before every request; performDone cancels it whatever the outcome.
		show_prossdialog("加载中...");
		// A new HttpNetWork is made for each request, with this fragment as the callback, so every
		// reply returns through performDone.
		HttpNetWork netWork = new HttpNetWork(getActivity(), this);
		netWork.setObject(new VedioResult());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		// The IMSI and the device ID come from the shared-preferences helper and are sent with
		// each request.
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(getActivity()));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(getActivity()));
		params.put("GetType", 5);
		params.put("QueryContent", "");
		netWork.doRequest("http://traffic.example:8070/app3/services/BaseDataService/getallvideo", params,
				false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume under this class's simple name. The handler only redraws rows
		// from data the adapter already holds and sends no request.
		bus.registerListener("collectShiPing", RoadQianshiFragment.class
				.getSimpleName(), new OnEventListener() {
			@Override
			public Boolean doInUI(Event event) {
				super.doInUI(event);
				mAdapter.notifyDataSetChanged();
				return false;
			}
		});
	}
	/** 此方法必须实现，为Fragment的数据请求结果处理 **/
	@Override
	public void performDone(Object object, int type) {
		// Both the spinner and the refresh state are closed before the reply is checked, so they
		// clear on success, on a server error and on a null reply.
		cancel_prossdialog();
		listView.onRefreshComplete();
		VedioResult mVedioResult = (VedioResult) object;
		// A null reply falls through to a generic busy message.
		if (mVedioResult != null) {
			switch (mVedioResult.ReturnCode) {
			case 0: {
				// Only ReturnCode 0 replaces the adapter's data; any other code leaves the old
				// list showing.
				mAdapter.setData(mVedioResult.items);
			}
				break;
			default:
				// The reply can arrive after the fragment has been detached, and then there is no
				// context for the toast.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), mVedioResult.ReturnMessage,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		} else {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "服务目前繁忙，请稍后再试!",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/** Fragment显示加载进度 **/
	public void show_prossdialog(String message) {
		// 如果条进度框为空
		if (m_pDialog == null) {
			// Created once and then reused for later requests.
			m_pDialog = new ProgressDialog(getActivity());
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setIndeterminate(false);
			// The user can dismiss it with back. The request keeps running, and the later cancel
			// does nothing because the dialog is no longer showing.
			m_pDialog.setCancelable(true);
		}

		m_pDialog.setMessage(message);

		// Showing only when hidden means repeated refreshes do not call show on a dialog that is
		// already visible.
		if (m_pDialog != null && !m_pDialog.isShowing()) {
			m_pDialog.show();
		}
	}

	/** Fragment取消加载进度 **/
	public void cancel_prossdialog() {
		// Does nothing if no dialog was ever made or if it is already hidden.
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.cancel();
		}
	}
}
