/*
 * Shows a grid of hubs for the current city and, on a tap, requests that hub's videos. After
 * injection and setup, RoadShuniuControl is asked for hubs with GlobalBean.citiId, and its reply
 * fills the grid through onShuniuResult; setDataS can also replace the grid data. A tap sends a
 * request through RoadVedioControl, and onVideoResult gives the reply first-letter keys, sorts it
 * and passes it to the hosting RoadListActivity. Both controls take this fragment as their
 * callback, which is why it implements both interfaces.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.RoadShuniuControl;
import com.welsatro.ningbo.traffic.ui.control.RoadVedioControl;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ShuNiuResult;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.util.ContactorOperation;
import com.welsatro.ningbo.traffic.ui.util.ContoEn;
import com.welsatro.ningbo.traffic.ui.view.adapter.RoadShuniuGridViewAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadShuniuFragment;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadVideo;

import java.util.ArrayList;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class RoadShuniuFragment extends Fragment implements
		IRoadShuniuFragment, IRoadVideo {
	@InjectView(id = R.id.gv_quxian)
	private GridView gridView;
	private View fragmentView;

	private RoadShuniuGridViewAdapter mAdapter;
	private RoadShuniuControl mControl;
	private RoadVedioControl mVedioControl;

	// 进度条
	private ProgressDialog m_pDialog;

	/** 当Activity信息被创建 时候调用此方法 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills gridView before initParam attaches the adapter.
		InjectUtil.inject(this);
		initParam();
		// Must follow initParam, which creates mControl; in the other order mControl would still
		// be null.
		mControl.doShuniuRequest(GlobalBean.getInstance().citiId);
	}

	/** 创建Fragment */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same shared layout and grid id as the county fragment, inflated without a parent.
		fragmentView = inflater.inflate(R.layout.road_common_fragment, null);
		return fragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/** 初始化枢纽列表及其监听 **/
	private void initParam() {
		mAdapter = new RoadShuniuGridViewAdapter(getActivity());
		// Both controls report to this fragment: hub replies go to onShuniuResult and video
		// replies go to onVideoResult.
		mControl = new RoadShuniuControl(this, getActivity());
		mVedioControl = new RoadVedioControl(this, getActivity());

		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShuNiuResult.ShuNiuItem item = (ShuNiuResult.ShuNiuItem) parent.getAdapter().getItem(
						position);
				// Closed again in onVideoResult.
				show_prossdialog("加载中...");
				// Sends request type 3 with the hub's RoadId as a string; for example, RoadId 12
				// is sent as "12".
				mVedioControl.doVideoRequest(3, String.valueOf(item.RoadId));
			}
		});
	}

	/** 枢纽视频列表数据返回 **/
	@Override
	public void onVideoResult(VedioResult mVedioResult) {
		// Closed before the code is checked, so every reply clears it.
		cancel_prossdialog();
		switch (mVedioResult.ReturnCode) {
		case 0: {
			// A code of 0 with no items shows the server's message.
			if (mVedioResult.items != null && mVedioResult.items.size() > 0) {
				for (VedioResult.VideoItem item : mVedioResult.items) {
					String name = item.VideoName;
					// An ASCII first letter is lowercased and used directly, so "Ring" gives "r";
					// any other name goes to ContoEn.getFirstSpell.
					if ((name.charAt(0) >= 'a' && name.charAt(0) <= 'z')
							| (name.charAt(0) >= 'A' && name.charAt(0) <= 'Z')) {
						item.name_pingyin = String.valueOf(name.charAt(0))
								.toLowerCase();
					} else {
						item.name_pingyin = ContoEn.getFirstSpell(name);
					}
				}
				// Runs after all keys are set, on the same list that is handed to the activity.
				ContactorOperation.sortContactor(mVedioResult.items);
				// The cast assumes the host is RoadListActivity; the null check covers a reply
				// that arrives after detach.
				if (getActivity() != null) {
					((RoadListActivity) getActivity())
							.showVideoList(mVedioResult.items);
				}
			} else {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), mVedioResult.ReturnMessage,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
			break;
		default:
			if (getActivity() != null) {
				Toast.makeText(getActivity(), mVedioResult.ReturnMessage,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/** 枢纽数据返回 **/
	@Override
	public void onShuniuResult(ShuNiuResult mShuNiuResult) {
		// Only code 0 changes the grid. Other codes are dropped with no message, and no spinner
		// was opened for this request.
		switch (mShuNiuResult.ReturnCode) {
		case 0: {
			mAdapter.setData(mShuNiuResult.items);
		}
			break;
		default:
			break;
		}
	}

	/** Fragment显示加载进度 **/
	public void show_prossdialog(String message) {
		// 如果条进度框为空
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(getActivity());
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(true);
		}

		m_pDialog.setMessage(message);

		if (m_pDialog != null && !m_pDialog.isShowing()) {
			m_pDialog.show();
		}
	}

	/** Fragment取消加载进度 **/
	public void cancel_prossdialog() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.cancel();
		}
	}

	/** 设置枢纽数据 **/
	public void setDataS(ArrayList<ShuNiuResult.ShuNiuItem> items) {
		// mAdapter is null until initParam runs in onActivityCreated, so calls made before then
		// are ignored.
		if (mAdapter != null) {
			mAdapter.setData(items);
		}
	}
}
