/*
 * Shows a grid of counties from GlobalBean.curQuXianList and, on a tap, asks RoadVedioControl for
 * that county's videos. The control is given this fragment as its IRoadVideo callback, so replies
 * arrive in onVideoResult. That method gives each video a lowercase first-letter key, sorts the
 * list with ContactorOperation and hands it to the hosting RoadListActivity. The grid is filled
 * once during setup, so the shared county list must be set before this fragment's activity is
 * created.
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
import com.welsatro.ningbo.traffic.ui.control.RoadQuxianControl;
import com.welsatro.ningbo.traffic.ui.control.RoadVedioControl;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.QuXianResult;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.util.ContactorOperation;
import com.welsatro.ningbo.traffic.ui.util.ContoEn;
import com.welsatro.ningbo.traffic.ui.view.adapter.RoadQuxianGridViewAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadVideo;

import java.util.ArrayList;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class RoadQuxianFragment extends Fragment implements IRoadVideo {
	@InjectView(id = R.id.gv_quxian)
	private GridView gridView;
	private View fragmentView;
	/**
	 * Holds the same list object as GlobalBean; this assignment makes no copy.
	 */
	private ArrayList<QuXianResult.QuxianItem> mQuxianItems;
	private RoadQuxianGridViewAdapter mAdapter;

	private RoadQuxianControl mControl;
	private RoadVedioControl mVedioControl;

	// 进度条
	private ProgressDialog m_pDialog;

	/** 当Activity信息被创建 时候调用此方法 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills gridView, which initParam uses next.
		InjectUtil.inject(this);
		initParam();
	}

	/** 创建Fragment */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent; the container is not used.
		fragmentView = inflater.inflate(R.layout.road_common_fragment, null);
		return fragmentView;
	}

	/** 初始化区县列表及其监听 **/
	private void initParam() {
		// Read only once, so a later replacement of curQuXianList is not picked up.
		mQuxianItems = GlobalBean.getInstance().curQuXianList;
		mAdapter = new RoadQuxianGridViewAdapter(getActivity());
		mAdapter.setData(mQuxianItems);
		// This fragment is the result callback; the spinner opened on a tap is closed in
		// onVideoResult.
		mVedioControl = new RoadVedioControl(this, getActivity());

		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				QuXianResult.QuxianItem item = (QuXianResult.QuxianItem) parent.getAdapter().getItem(
						position);
				show_prossdialog("加载中...");
				// Sends request type 2 with the county id as a string; for example, CountyId 7 is
				// sent as "7".
				mVedioControl.doVideoRequest(2, String.valueOf(item.CountyId));
			}
		});
	}

	/** 区县视频列表数据返回 **/
	@Override
	public void onVideoResult(VedioResult mVedioResult) {
		// Closed first, whatever the ReturnCode is.
		cancel_prossdialog();
		switch (mVedioResult.ReturnCode) {
		case 0: {
			// A code of 0 with a null or empty list still shows the server's message instead of an
			// empty list.
			if (mVedioResult.items != null && mVedioResult.items.size() > 0) {
				for (VedioResult.VideoItem item : mVedioResult.items) {
					String name = item.VideoName;
					// If the first character is an ASCII letter it is lowercased and used as the
					// key, so "Bridge" gives "b"; any other name is handed to
					// ContoEn.getFirstSpell.
					if ((name.charAt(0) >= 'a' && name.charAt(0) <= 'z')
							| (name.charAt(0) >= 'A' && name.charAt(0) <= 'Z')) {
						item.name_pingyin = String.valueOf(name.charAt(0))
								.toLowerCase();
					} else {
						item.name_pingyin = ContoEn.getFirstSpell(name);
					}
				}
				// The sort runs after every key is set, on the same list that is then passed on.
				ContactorOperation.sortContactor(mVedioResult.items);
				// The cast assumes the host is RoadListActivity; getActivity is null once the
				// fragment is detached.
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
		// Any nonzero code shows the server's message.
		default:
			if (getActivity() != null) {
				Toast.makeText(getActivity(), mVedioResult.ReturnMessage,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/** Fragment显示加载进度 **/
	public void show_prossdialog(String message) {
		// 如果条进度框为空
		if (m_pDialog == null) {
			// Built lazily on first use and then reused.
			m_pDialog = new ProgressDialog(getActivity());
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setIndeterminate(false);
			// Back dismisses the dialog; cancel_prossdialog then finds it not showing and does
			// nothing.
			m_pDialog.setCancelable(true);
		}

		m_pDialog.setMessage(message);

		// Avoids calling show on a dialog that is already visible.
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
}
