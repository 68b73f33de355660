/*
 * Shows a paged, expandable list of records fetched through DaiJiaYiYueControl, with an ad panel
 * the user can close. Once the activity exists, views are injected, the control and adapter are
 * built, and page 1 is requested. Replies arrive in onYiyueResult. Pull-to-refresh goes back to
 * page 1, and an idle scroll that reaches the last row asks for the next page while curRecordNum
 * is below totalPage. Page 1 replaces the held list and later pages are appended, so curRecordNum
 * must still name the requested page when its reply arrives.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaYiYueControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaYiYue;
import com.welsatro.ningbo.traffic.ui.view.adapter.DaiJiaYiyueListAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IDaiJiaYiYueFragment;
import com.welsatro.ningbo.traffic.ui.view.widget.MyExpandListView;

import java.util.ArrayList;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class DaiJiaYiYueFragment extends Fragment implements IDaiJiaYiYueFragment {

    @InjectView(id = R.id.lv_yiyue)
    public MyExpandListView lv_yiyue;
    @InjectView(id = R.id.rl_ad)
    public RelativeLayout rl_ad;
    @InjectView(id = R.id.iv_ad)
    public ImageView iv_ad;
    @InjectView(click = "onBtnClick", id = R.id.ib_close)
    public ImageButton ib_close;

    public DaiJiaYiyueListAdapter mYiyueListAdapter;

    private DaiJiaYiYueControl mDaiJiaYiYueControl;

    private View mFragmentYiyue;

    /**
     * Page number of the latest request, starting at 1. It is compared with totalPage to decide
     * whether more pages remain, and read on reply to choose between replacing and appending.
     */
    private int curRecordNum = 1;

    /**
     * Stays 0 until the first successful reply, so scrolling never asks for page 2 before a page
     * count is known.
     */
    private int totalPage;

    /**
     * Items gathered across pages: the first page's list object is kept and later pages are added
     * into it.
     */
    private ArrayList<DaiJiaYiYue.YiYueInfoItem> yiYueInfoItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentYiyue = inflater.inflate(R.layout.daijia_yiyue, null);
        return mFragmentYiyue;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the @InjectView fields that initView uses, so it must run before initView.
        InjectUtil.inject(this);
        intiParam();
        initView();
        // The reply comes back through onYiyueResult with curRecordNum still 1, so it replaces the
        // list.
        mDaiJiaYiYueControl.doYiyueRequest("1");
    }

    private void intiParam() {
        mDaiJiaYiYueControl = new DaiJiaYiYueControl(this, getActivity());
        mYiyueListAdapter = new DaiJiaYiyueListAdapter(getActivity());
    }

    private void initView() {
        lv_yiyue.setAdapter(mYiyueListAdapter);
        lv_yiyue.setonRefreshListener(new MyExpandListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page to 1 makes the reply replace the list instead of appending to
                // it.
                curRecordNum = 1;
                mDaiJiaYiYueControl.doYiyueRequest("1");
            }
        });


        //设置只展开一个group
        lv_yiyue.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every group except the one just expanded, so at most one stays open.
                for (int i = 0; i < mYiyueListAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        lv_yiyue.collapseGroup(i);
                    }
                }
            }
        });
        lv_yiyue.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //SCROLL_STATE_IDLE:停止滚动
                        //判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // For example, with totalPage 3 and curRecordNum 3, nothing more is
                            // requested.
                            if (curRecordNum < totalPage) {
                                curRecordNum = curRecordNum + 1;
                                mDaiJiaYiYueControl.doYiyueRequest(String.valueOf(curRecordNum));
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        //SCROLL_STATE_FLING:滚动
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //SCROLL_STATE_TOUCH_SCROLL:手势滚动
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Passes the first visible row index to the custom list view on every scroll.
                lv_yiyue.setFirstItemIndex(firstVisibleItem);
            }
        });
    }

    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                rl_ad.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onYiyueResult(DaiJiaYiYue mDaiJiaYiYue) {
        // Ends the refresh indicator on success and failure alike.
        lv_yiyue.onRefreshComplete();
        switch (mDaiJiaYiYue.ReturnCode) {
            case 0:

                // Ceiling division with 20 items per page: a SumCount of "45" gives (45 + 19) / 20
                // = 3 pages.
                totalPage = ((Integer.parseInt(mDaiJiaYiYue.SumCount) + 20 - 1) / 20);
                if (curRecordNum == 1) {
                    yiYueInfoItems = mDaiJiaYiYue.items;
                } else {
                    // Appends to the list kept from page 1, so the adapter keeps getting the same
                    // list object.
                    yiYueInfoItems.addAll(mDaiJiaYiYue.items);
                }
                mYiyueListAdapter.setData(yiYueInfoItems);
                break;

            default:
                // A failed later page is given back, so the next idle scroll at the bottom asks for it again.
                if (curRecordNum > 1) {
                    curRecordNum = curRecordNum - 1;
                }
                // getActivity returns null once the fragment is detached, so the toast is skipped
                // for late replies.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), mDaiJiaYiYue.ReturnMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onPingjiaResult(BaseResult mBaseResult) {

    }

}
