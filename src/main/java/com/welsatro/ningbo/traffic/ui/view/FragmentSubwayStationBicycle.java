/*
 * Shows bicycle information around a subway station in a list, or a hint layout in its place. The
 * adapter is created in onCreate and attached to the ListView once the view is inflated. The host
 * activity then either pushes items through updateData or calls toastTishi to show the hint
 * instead. openBicycleListener reads a position from the clicked view's tag and opens
 * NbSubwaySceneryMapActivity with station details taken from the host activity.
 */
package com.welsatro.ningbo.traffic.ui.view;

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
import com.welsatro.ningbo.traffic.ui.view.adapter.FragmentSubwayStationBicycleAdapter;

import java.util.List;

public class FragmentSubwayStationBicycle extends Fragment {
	private View mView;
	ListView listview;
	RelativeLayout mTishi;
	public FragmentSubwayStationBicycleAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is created before onCreateView, so updateData can pass data to it even
		// before the list view exists. The null checks in updateData cover calls made before the
		// views are inflated.
		mAdapter = new FragmentSubwayStationBicycleAdapter(getActivity());
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_lv, container, false);
		listview = (ListView)mView.findViewById(R.id.frag_nb_subway_staion_lv);
		mTishi = (RelativeLayout)mView.findViewById(R.id.frag_nb_subway_station_rl);
		listview.setAdapter(mAdapter);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Shows the list, hides the hint, then hands the new items to the adapter.
	 */
	public void updateData(List<SubwayStationRoundInfoResult.SBikeInfo> bikeInfoList){
		if(listview!=null){
			listview.setVisibility(View.VISIBLE);
		}
		if(mTishi!=null){
			mTishi.setVisibility(View.GONE);
		}
		if(mAdapter!=null){
			mAdapter.updateData(bikeInfoList);
		}
	}
	
	/**
	 * Hides the list and shows the hint layout. The adapter keeps its current items.
	 */
	public void toastTishi(){
		if(listview!=null){
			listview.setVisibility(View.GONE);
		}
		if(mTishi!=null){
			mTishi.setVisibility(View.VISIBLE);
		}
	}
	
	
	public View.OnClickListener openBicycleListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// A missing or non-numeric tag leaves position at 0. For example, a null tag becomes
			// the string "null", parsing fails, and the first item is used.
			int position = 0;
			try {
				position = Integer.parseInt(String.valueOf(v.getTag()));
			} catch (NumberFormatException e1) {
			}// 编号
			Intent intent = new Intent();
			// The host must be NbSubwaySceneryStationActivity, whose title, station id and
			// coordinates are forwarded. isShowTag 1 marks the bicycle case for the map screen.
			intent.putExtra("name", ((NbSubwaySceneryStationActivity)getActivity()).tilte);
			intent.putExtra("mStationId", ((NbSubwaySceneryStationActivity)getActivity()).mStationId);
			intent.putExtra("lat", ((NbSubwaySceneryStationActivity)getActivity()).lat);
			intent.putExtra("lon", ((NbSubwaySceneryStationActivity)getActivity()).lon);
			intent.putExtra("isShowTag", 1);
			intent.putExtra("position", position);
			intent.setClass(getActivity(), NbSubwaySceneryMapActivity.class);
			startActivity(intent);
		}
	};

}
