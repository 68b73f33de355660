/*
 * Shows a list of shops fetched through DaiJiaYuYueControl for the city id, the service type id
 * looked up by name, and the longitude and latitude held in AppApplication. The first request goes
 * out in onCreateView, before the views are injected. Pull-to-refresh sends the same request
 * again. Each reply reaches onShopResult, which either replaces the adapter data or shows the
 * server's message.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaYuYueControl;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaEvaluation;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaShop;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.view.adapter.DaiJiaMerchantsAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IDaiJiaYuYueFragment;
import com.welsatro.ningbo.traffic.ui.view.widget.MyListView;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class DaiJiaYuYueFragment extends Fragment implements IDaiJiaYuYueFragment {
    @InjectView(id = R.id.lv_yuyue_merchants)
    private MyListView lv_yuyue_merchants;

    private View mFragmentYuyue;

    private DaiJiaMerchantsAdapter adapter;

    private DaiJiaYuYueControl mDaiJiaYuYueControl;

    private GlobalBean mGlobalBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentYuyue = inflater.inflate(R.layout.daijia_yuyue, null);
        // The singleton supplies the city and service type ids. It is kept in a field so the
        // refresh listener can read it again.
        mGlobalBean = GlobalBean.getInstance();
        mDaiJiaYuYueControl = new DaiJiaYuYueControl(this, getActivity());
        // The arguments match the ones in the refresh listener exactly, so a change to one should
        // be made to both.
        mDaiJiaYuYueControl.doDaiJiaShopRequest(mGlobalBean.citiId, mGlobalBean.getServceTypeId("代驾"), "", "2", "", "1", "20", "", AppApplication.curLon, AppApplication.curLat);
        return mFragmentYuyue;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InjectUtil.inject(this);
        intiParam();
        initView();


    }

    private void intiParam() {
        adapter = new DaiJiaMerchantsAdapter(getActivity());
        // Replaces the control made in onCreateView, and refresh requests use this one. Both
        // controls report back to this fragment.
        mDaiJiaYuYueControl = new DaiJiaYuYueControl(this, getActivity());
    }

    private void initView() {
        lv_yuyue_merchants.setAdapter(adapter);
        lv_yuyue_merchants.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDaiJiaYuYueControl.doDaiJiaShopRequest(mGlobalBean.citiId, mGlobalBean.getServceTypeId("代驾"), "", "2", "", "1", "20", "", AppApplication.curLon, AppApplication.curLat);
            }
        });
    }

    @Override
    public void onShopResult(DaiJiaShop mDaiJiaShop) {
        // Stops the refresh indicator whatever the result code.
        lv_yuyue_merchants.onRefreshComplete();
        switch (mDaiJiaShop.ReturnCode) {
            case 0:
                // Each successful reply replaces the whole list, since no paging state is kept
                // here.
                adapter.setData(mDaiJiaShop.items);
                break;

            default:
                // The toast is skipped when a reply arrives after the fragment has been detached.
                if(getActivity()!=null){
                    Toast.makeText(getActivity(), mDaiJiaShop.ReturnMessage, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onEvaluationResult(DaiJiaEvaluation mDaiJiaEvaluation) {

    }

}
