/*
 * Shows the drivers of one shop in an expandable list and broadcasts the one the user picks.
 * onCreate injects views and the event bus, creates a DaiJiaDriverControl with this activity as
 * its callback plus the list adapter, then asks the control for the drivers of shopId. The control
 * answers through onDriverResult, which fills the adapter or shows the server message. onSelect
 * fires a "driverSelect" bus event carrying the driver's id and name and closes the screen.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaDriverControl;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaDriver;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.view.adapter.DaiJiaDriverListAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IDaiJiaDriverActivtiy;

import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 代驾师傅列表页面
 * @ClassName: DaiJiaDriverListActivity 代驾
 */
public class DaiJiaDriverListActivity extends BaseTittleActivity implements IDaiJiaDriverActivtiy {

    @Inject
    EventBus bus;
    @InjectView(id = R.id.title_text)
    private TextView title_text;
    @InjectView(click = "onBack", id = R.id.ib_back)
    private ImageButton ib_back;
    @InjectView(id = R.id.lv_drivers)
    private ExpandableListView lv_drivers;
    /**
     * Defaults to an empty string when the extra is absent, and is then passed unchanged to the
     * request.
     */
    @InjectExtra(name = "shopId", def = "")
    private String shopId;

    private GlobalBean mGlobalBean;
    private DaiJiaDriverControl mDaiJiaDriverControl;
    private DaiJiaDriverListAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daijia_driverlist);
        InjectUtil.inject(this);

        initParam();

        initView();

        // Runs after initParam and initView so the control exists and the adapter is attached
        // before any result arrives.
        mDaiJiaDriverControl.doDaiJiaDriverRequest(shopId);
    }

    private void initParam() {
        mGlobalBean = GlobalBean.getInstance();
        // The activity is handed over as the callback that receives onDriverResult.
        mDaiJiaDriverControl = new DaiJiaDriverControl(this);
        mAdapter = new DaiJiaDriverListAdapter(this);
    }

    private void initView() {
        title_text.setText("代驾师傅");
        lv_drivers.setAdapter(mAdapter);
        // 只保持一个分组展开
        lv_drivers.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group; e.g. expanding group 2 of 4 collapses groups 0, 1
                // and 3, so only one stays open.
                for (int i = 0; i < mAdapter.getGroupCount(); i++)
                    if (groupPosition != i)
                        lv_drivers.collapseGroup(i);
            }
        });
    }

    public void onBack(View v) {
        finish();
    }

    public void onSelect(String driverId, String driverName) {
        // The event carries the id and name as its arguments; the screen closes right after firing
        // it.
        bus.fireEvent("driverSelect", driverId, driverName);
        finish();
    }

    @Override
    public void onDriverResult(DaiJiaDriver mDaiJiaDriver) {
        // Only ReturnCode 0 with a non-empty item list fills the list; 0 with null or empty items,
        // and any other code, shows ReturnMessage instead.
        switch (mDaiJiaDriver.ReturnCode) {
            case 0:
                // 展示界面
                if (mDaiJiaDriver.items != null && mDaiJiaDriver.items.size() > 0) {
                    mAdapter.setData(mDaiJiaDriver.items);
                } else {
                    show_message(mDaiJiaDriver.ReturnMessage);
                }
                break;
            default:
                show_message(mDaiJiaDriver.ReturnMessage);
                break;
        }
    }
}
