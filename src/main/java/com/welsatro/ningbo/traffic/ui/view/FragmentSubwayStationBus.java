/*
 * Shows bus information around a subway station in a list, or a hint layout in its place.
 * Everything is set up in onCreateView: the adapter is built there with the host activity,
 * attached to the list, and the host's station id is copied. The host pushes items through
 * updateData or calls toastTishi for the hint. openBusListener reads a position from the clicked
 * view's tag and opens NbSubwaySceneryMapActivity with the station details and isShowTag 0.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.SubwayStationRoundInfoResult;
import com.welsatro.ningbo.traffic.ui.view.adapter.FragmentSubwayStationBusAdapter;

import java.util.List;

public class FragmentSubwayStationBus extends Fragment {
    private View mView;
    ListView listview;
    RelativeLayout mTishi;
    /**
     * The host activity captured in onCreateView, from which the station id is read.
     */
    FragmentActivity mContext;
    String mStaionId;
    public FragmentSubwayStationBusAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "oncreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG", "oncreateView");
        mContext = getActivity();
        mView = inflater.inflate(R.layout.frag_lv, container, false);
        // Unlike the bicycle fragment, this adapter is created here. It is therefore null until
        // the view is first built, and updateData quietly ignores any data sent before then. A new
        // adapter replaces the old one each time the view is recreated.
        mAdapter = new FragmentSubwayStationBusAdapter((NbSubwaySceneryStationActivity)getActivity());
        listview = (ListView) mView.findViewById(R.id.frag_nb_subway_staion_lv);
        mTishi = (RelativeLayout) mView.findViewById(R.id.frag_nb_subway_station_rl);
        listview.setAdapter(mAdapter);
        // The station id is copied once when the view is built. openBusListener sends this copy
        // instead of reading the activity again.
        mStaionId = ((NbSubwaySceneryStationActivity)mContext).mStationId;
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("TAG", "onActivityCreated");
    }

    /**
     * Shows the list, hides the hint, then hands the new items to the adapter.
     */
    public void updateData(List<SubwayStationRoundInfoResult.SBusInfo> BusInfoList) {
        if (listview != null) {
            listview.setVisibility(View.VISIBLE);
        }
        if (mTishi != null) {
            mTishi.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            mAdapter.updateData(BusInfoList);
        }
    }

    /**
     * Hides the list and shows the hint layout. The adapter keeps its current items.
     */
    public void toastTishi() {
        if (listview != null) {
            listview.setVisibility(View.GONE);
        }
        if (mTishi != null) {
            mTishi.setVisibility(View.VISIBLE);
        }
    }

    public View.OnClickListener openBusListener = new View.OnClickListener() {

        public void onClick(View v) {
            // A missing or non-numeric tag leaves position at 0. For example, a null tag becomes
            // "null", parsing fails, and the first item is used.
            int position = 0;
            try {
                position = Integer.parseInt(String.valueOf(v.getTag()));
            } catch (NumberFormatException e1) {
            }// 编号
            Intent intent = new Intent();
            // The host must be NbSubwaySceneryStationActivity, which supplies the title and
            // coordinates.
            intent.putExtra("name", ((NbSubwaySceneryStationActivity) getActivity()).tilte);
            intent.putExtra("mStationId", mStaionId);
            intent.putExtra("lat", ((NbSubwaySceneryStationActivity) getActivity()).lat);
            intent.putExtra("lon", ((NbSubwaySceneryStationActivity) getActivity()).lon);
            // isShowTag 0 marks the bus case, where the bicycle fragment sends 1.
            intent.putExtra("isShowTag", 0);
            intent.putExtra("position", position);
            intent.setClass(getActivity(), NbSubwaySceneryMapActivity.class);
            startActivity(intent);
        }
    };

}
