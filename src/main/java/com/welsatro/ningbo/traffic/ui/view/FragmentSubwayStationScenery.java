/*
 * Lists scenery points around a subway station inside a NbSubwaySceneryStationActivity host, which
 * supplies the station, city and map data. onCreateView binds the adapter and asks the host's
 * controller for the station's surroundings while a progress dialog shows. Results come back
 * through updateData, which shows the list, or toastTishi, which shows the alternate panel
 * instead. openSceneryListener opens a map screen at the clicked item's position.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.SubwayStationRoundInfoResult;
import com.welsatro.ningbo.traffic.ui.view.adapter.FragmentSubwayStationSceneryAdapter;

import java.util.List;

public class FragmentSubwayStationScenery extends Fragment {
	private View mView;
	private Context mContext;
	ListView listview;
	RelativeLayout mTishi;
	String mStaionId;
	public FragmentSubwayStationSceneryAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter is built here rather than in onCreateView so updateData can fill it before
		// the view exists; the list picks up that data once the adapter is attached.
		mAdapter = new FragmentSubwayStationSceneryAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_lv, container,false);
		mContext = getActivity();
		listview = (ListView) mView.findViewById(R.id.frag_nb_subway_staion_lv);
		mTishi = (RelativeLayout)mView.findViewById(R.id.frag_nb_subway_station_rl);
		
		listview.setAdapter(mAdapter);
		// The host must be NbSubwaySceneryStationActivity, or these casts throw
		// ClassCastException. The request runs on each view creation, so recreating the view
		// fetches the data again.
		mStaionId = ((NbSubwaySceneryStationActivity)mContext).mStationId;
		 ((NbSubwaySceneryStationActivity)getActivity()).show_prossdialog("加载中...");
		((NbSubwaySceneryStationActivity)getActivity()).mSControl.doSubwayStationRoundInfoRequest(((NbSubwaySceneryStationActivity)getActivity()).mCityId,mStaionId );
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public void updateData(List<SubwayStationRoundInfoResult.SSceneryInfo> list){
		// The null checks let this run before onCreateView or after the views are gone; the
		// adapter still receives the list.
		if(listview!=null){
			listview.setVisibility(View.VISIBLE);
		}
		if(mTishi!=null){
			mTishi.setVisibility(View.GONE);
		}
		if(mAdapter!=null){
			mAdapter.updateData(list);
		}
	}
	public void toastTishi(){
		if(listview!=null){
			listview.setVisibility(View.GONE);
		}
		if(mTishi!=null){
			mTishi.setVisibility(View.VISIBLE);
		}
	}
	public View.OnClickListener openSceneryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is parsed from its string form, so a missing or non-numeric tag (null
			// becomes "null") leaves the position at 0.
			int pos = 0;
			try {
				pos = Integer.parseInt(String.valueOf(v.getTag()));
			} catch (NumberFormatException	 e) {
			}
			Intent inten = new Intent();
			inten.putExtra("name", ((NbSubwaySceneryStationActivity)getActivity()).tilte);
			inten.putExtra("mStationId", ((NbSubwaySceneryStationActivity)getActivity()).mStationId);
			inten.putExtra("isShowTag", 2);
			inten.putExtra("lat", ((NbSubwaySceneryStationActivity)getActivity()).lat);
			inten.putExtra("lon", ((NbSubwaySceneryStationActivity)getActivity()).lon);
			inten.putExtra("position", pos);
			inten.setClass(getActivity(), NbSubwaySceneryMapActivity.class);
			startActivity(inten);
		}
	};
}
