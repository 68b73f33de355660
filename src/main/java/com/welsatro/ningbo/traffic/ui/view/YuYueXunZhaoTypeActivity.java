/*
 * Shows shops of one service type, chosen earlier and read from GlobalBean, in three swipeable
 * tabs: recommended, nearby and by rating. Each tab has its own expandable list, adapter and data
 * field, and the activity passes itself to FuWuYuYueControl. Results come back through the
 * interface callbacks, which fill the adapter for that tab. Pull-to-refresh sends the first
 * request again, and scrolling to the bottom asks the controller for that tab's next page.
 * Expanding a shop reports its ServiceShopId through PostServiceNodescanUtils, and a sliding
 * indicator image is animated under the tab titles when the page changes.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.control.FuWuYuYueControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ServiceType;
import com.welsatro.ningbo.traffic.ui.entity.VehicleAppraise;
import com.welsatro.ningbo.traffic.ui.entity.VehicleOrder;
import com.welsatro.ningbo.traffic.ui.entity.VehicleServiceShop;
import com.welsatro.ningbo.traffic.ui.entity.VehicleShopbyName;
import com.welsatro.ningbo.traffic.ui.util.PostServiceNodescanUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.MyBaseExpandableListAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.ViewPagerAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IFuWuYuYueActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.IServiceTypeActivity;
import com.welsatro.ningbo.traffic.ui.view.widget.AvatarDialog;
import com.welsatro.ningbo.traffic.ui.view.widget.MyExpandListView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 预约寻找服务类别
 */
public class YuYueXunZhaoTypeActivity extends BaseActivity implements View.OnClickListener, IFuWuYuYueActivity, IServiceTypeActivity {

    // 顶部tab栏参数
    @InjectView(id = R.id.ll_yuyue_title)
    private LinearLayout ll_yuyue_title;

    @InjectView(id = R.id.tv_yuyue_title)
    private TextView tv_yuyue_title;

    @InjectView(id = R.id.btn_yuyue_search)
    private Button btn_yuyue_search;

    @InjectView(id = R.id.tv_ffyy_xunzhao_tuijian)
    private TextView tv_tuijian;

    @InjectView(id = R.id.tv_ffyy_xunzhao_juli)
    private TextView tv_juli;

    @InjectView(id = R.id.tv_ffyy_xunzhao_pingjia)
    private TextView tv_pingjia;

    @InjectView(id = R.id.vp_ffyy_xunzhao_viewpager)
    private ViewPager mViewPager;

    @InjectView(id = R.id.iv_ffyy_xunzhao_yeka)
    private ImageView iv_yeka;

    /**
     * Page roots inflated in initViewPager; each holds one of the three lists below.
     */
    private View tuiJian, juLi, pingJia;

    /**
     * Assigned in initViewPager, so any code touching them must run after that method; the
     * callbacks and FenYe rely on this.
     */
    private MyExpandListView  elvTuiJian, elvJuLi, elvPingJia;

    /**
     * Order of insertion is the page order, so index 0, 1 and 2 must match the tab titles and the
     * setCurrentItem calls in onClick.
     */
    private List<View> views;// 存放Views

    private ViewPagerAdapter mViewPagerAdapter;

    /**
     * Created in initView with this activity as its argument; initData and every refresh or paging
     * request go through it.
     */
    private FuWuYuYueControl mFuWuYuYueControl;

    /**
     * Adapter of the recommended tab; its serviceShopTel is the number used by the call dialog in
     * onClick.
     */
    private MyBaseExpandableListAdapter mAdapter;

    private MyBaseExpandableListAdapter mAdapterJuLi;

    private MyBaseExpandableListAdapter mAdapterPingJia;

    private AvatarDialog mPhoneDialog;

    /**
     * Holds the source bitmap width first, then the scaled width once InitImageView has built the
     * indicator bitmap.
     */
    private int bmpW; // 动画图片宽度

    /**
     * Half the gap between one tab's width (a third of the screen) and the indicator width;
     * computed in InitImageView and read by MyOnPageChangeListener.
     */
    private float offset = 0; // 图片移动的偏移量

    /**
     * Stays null until the first successful recommended result, and is replaced by each later one;
     * the group expand listener looks shops up here by group position.
     */
    public ArrayList<VehicleServiceShop.VehicleServiceShopInfo> vehicleServiceShop;

    public ArrayList<VehicleServiceShop.VehicleServiceShopInfo> vehicleServiceShopJuLi;

    public ArrayList<VehicleServiceShop.VehicleServiceShopInfo> vehicleServiceShopPingJia;

    /**
     * Page the indicator currently sits on, used as the start point of the next slide animation.
     */
    private int currIndex = 0;// 当前页卡编号

    /**
     * Receives the ServiceShopId of each shop whose group is expanded in any of the three lists.
     */
    private PostServiceNodescanUtils mPostServiceNodescanUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyuexunzhaotype);
        InjectUtil.inject(YuYueXunZhaoTypeActivity.this);
        // initView must come first, because it creates the adapters, the controller and the views
        // list that initData and initViewPager use.
        initView();
        initAction();
        initData();

        // InitImageView runs before initViewPager, because the page listener created there reads
        // offset and bmpW when it is built.
        InitImageView();
        initViewPager();
        // FenYe attaches listeners to the three lists, so it can only run after initViewPager has
        // assigned them.
        FenYe();

    }

    @Override
    public void onClick(View v) {
        // Routes taps from the title bar, the three tab titles and a call button to their actions;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.ll_yuyue_title:
                YuYueXunZhaoTypeActivity.this.finish();
                break;

            case R.id.btn_yuyue_child_phone:
                // An empty subscriber id is treated as having no SIM card, so the user gets a
                // message instead of the call dialog.
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (TextUtils.isEmpty(tm.getSubscriberId())) {
                    show_message("没有SIM卡，无法使用电话拨打功能！");
                } else {
                    mPhoneDialog = new AvatarDialog.Builder(this)
                            .setTitle("温馨提示:")
                            .setMessage("亲，确定要拨打电话预约吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The CALL action places the call directly rather than opening
                                    // the dialer, using the recommended adapter's current
                                    // serviceShopTel.
                                    Intent phoneIntent = new Intent("android.intent.action.CALL",
                                            Uri.parse("tel:" + mAdapter.serviceShopTel));
                                    startActivity(phoneIntent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    if (!mPhoneDialog.isShowing()) {
                        mPhoneDialog.show();
                    }
                }
                break;
            case R.id.tv_ffyy_xunzhao_tuijian:
                // Tab titles only change the pager page; the indicator animation then follows
                // through MyOnPageChangeListener.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_ffyy_xunzhao_juli:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_ffyy_xunzhao_pingjia:
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVehicleAppraise(VehicleAppraise mVehicleAppraise) {

    }

    /**
     * @method onVehicleServiceShop()
     * @description 获取服务门店列表
     *
     */
    @Override
    public void onVehicleServiceShop(VehicleServiceShop mVehicleServiceShop) {
        // Ends the refresh state before the result is checked, so the list stops refreshing on
        // success, on an error code and on a null result.
        elvTuiJian.onRefreshComplete();
        if (mVehicleServiceShop != null) {
            // Code 0 fills the list and code 1 shows the server's message; any other code is
            // dropped without feedback.
            switch (mVehicleServiceShop.ReturnCode) {
                case 0:
                        // The field is replaced by all pages loaded so far, and the adapter's addData
                        // receives the same list. The expand listener indexes into this field.
                        vehicleServiceShop = mVehicleServiceShop.items;
                        mAdapter.addData(vehicleServiceShop);
                    break;
                case 1:
                    show_message(mVehicleServiceShop.ReturnMessage);
                    break;
                default:
                    break;
            }
        }else {
            // A null result is reported as a busy service.
            show_message("服务目前繁忙，请稍后再试!");
        }

    }

    @Override
    public void onVehicleServiceShopJuLiResult(VehicleServiceShop mVehicleServiceShop) {
        // Same handling as the recommended tab, but for the distance list, its adapter and
        // vehicleServiceShopJuLi.
        elvJuLi.onRefreshComplete();
        if (mVehicleServiceShop != null) {
            switch (mVehicleServiceShop.ReturnCode) {
                case 0:
                    vehicleServiceShopJuLi = mVehicleServiceShop.items;
                    mAdapterJuLi.addData(vehicleServiceShopJuLi);
                    break;
                case 1:
                    show_message(mVehicleServiceShop.ReturnMessage);
                    break;
                default:
                    break;
            }
        }else {
            show_message("服务目前繁忙，请稍后再试!");
        }
    }

    /**
     * 下拉刷新加载评价接口数据
     * @param mVehicleServiceShop
     */
    @Override
    public void onVehicleServiceShopPingJiaResult(VehicleServiceShop mVehicleServiceShop) {
        // Same handling again, for the rating list, its adapter and vehicleServiceShopPingJia.
        elvPingJia.onRefreshComplete();
        if (mVehicleServiceShop != null) {
            switch (mVehicleServiceShop.ReturnCode) {
                case 0:
                        // The field is replaced by all pages loaded so far, and the adapter's addData
                        // receives the same list. The expand listener indexes into this field.
                        vehicleServiceShopPingJia = mVehicleServiceShop.items;
                        mAdapterPingJia.addData(vehicleServiceShopPingJia);
                    break;
                case 1:
                    show_message(mVehicleServiceShop.ReturnMessage);
                    break;
                default:
                    break;
            }
        }else {
            show_message("服务目前繁忙，请稍后再试!");
        }
    }

    @Override
    public void onVehicleOrder(VehicleOrder mVehicleOrder) {

    }

    @Override
    public void onVehicleShopbyName(VehicleShopbyName mVehicleShopbyName) {

    }

    @Override
    public void onYuYueAndPushScore(BaseResult mBaseResult) {

    }

    @Override
    public void onServiceType(ServiceType mServiceType) {

    }

    public void initView() {
        btn_yuyue_search.setVisibility(View.GONE);
        // Title is the name of the second-level service type stored in GlobalBean.
        tv_yuyue_title.setText(GlobalBean.getInstance().typeNameTwo);
        views = new ArrayList<View>();
        mViewPagerAdapter = new ViewPagerAdapter(YuYueXunZhaoTypeActivity.this);
        // Each tab gets its own adapter instance, so the three lists keep separate data.
        mAdapter = new MyBaseExpandableListAdapter(YuYueXunZhaoTypeActivity.this);
        mAdapterJuLi = new MyBaseExpandableListAdapter(YuYueXunZhaoTypeActivity.this);
        mAdapterPingJia = new MyBaseExpandableListAdapter(YuYueXunZhaoTypeActivity.this);
        mFuWuYuYueControl = new FuWuYuYueControl(YuYueXunZhaoTypeActivity.this);
        mPostServiceNodescanUtils = new PostServiceNodescanUtils(YuYueXunZhaoTypeActivity.this);
    }

    public void initAction() {
        ll_yuyue_title.setOnClickListener(this);
        tv_tuijian.setOnClickListener(this);
        tv_juli.setOnClickListener(this);
        tv_pingjia.setOnClickListener(this);
    }
    public void initData(){
        // All three tabs are requested at once with the same typeIdTwo; only the distance request
        // adds more arguments.
        mFuWuYuYueControl.doVehicleServiceShopResult("", GlobalBean.getInstance().typeIdTwo,"","","","","");
        // The distance query also passes the fixed value "5000" and the current longitude and
        // latitude held by AppApplication.
        mFuWuYuYueControl.doVehicleServiceShopJuLiResult("", GlobalBean.getInstance().typeIdTwo,"5000","",AppApplication.curLon,AppApplication.curLat,"");
        mFuWuYuYueControl.doVehicleServiceShopPingJiaResult("", GlobalBean.getInstance().typeIdTwo,"","","","","");
    }

    public void initViewPager(){
        tuiJian = View.inflate(YuYueXunZhaoTypeActivity.this, R.layout.yuyue_xunzhao_tuijian, null);
        juLi = View.inflate(YuYueXunZhaoTypeActivity.this, R.layout.yuyue_xunzhao_juli, null);
        pingJia = View.inflate(YuYueXunZhaoTypeActivity.this, R.layout.yuyue_xunzhao_pinjia, null);

        elvTuiJian = (MyExpandListView) tuiJian.findViewById(R.id.elv_yuyue_xunzhao_tuijian);
        elvJuLi = (MyExpandListView) juLi.findViewById(R.id.elv_yuyue_xunzhao_juli);
        elvPingJia = (MyExpandListView) pingJia.findViewById(R.id.elv_yuyue_xunzhao_pinjia);

        elvTuiJian.setAdapter(mAdapter);
        elvJuLi.setAdapter(mAdapterJuLi);
        elvPingJia.setAdapter(mAdapterPingJia);

        // groupPosition is used directly as an index into vehicleServiceShop, which assumes the
        // adapter's groups line up one-to-one with that list.
        elvTuiJian.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                mPostServiceNodescanUtils.postServiceNodescanAction(vehicleServiceShop.get(groupPosition).ServiceShopId);
            }
        });

        elvJuLi.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                mPostServiceNodescanUtils.postServiceNodescanAction(vehicleServiceShopJuLi.get(groupPosition).ServiceShopId);
            }
        });

        elvPingJia.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                mPostServiceNodescanUtils.postServiceNodescanAction(vehicleServiceShopPingJia.get(groupPosition).ServiceShopId);
            }
        });

        // Adds pages in the order recommended, distance, rating, matching tab indices 0, 1 and 2.
        views.add(tuiJian);
        views.add(juLi);
        views.add(pingJia);

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPagerAdapter.addData(views);

        mViewPager.setCurrentItem(0);
        // The listener is built here, after InitImageView, so its fields one and two are computed
        // from the final offset and scaled bmpW.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * @description 初始化滑动的图片，宽度缩放为屏幕宽度的三分之一
     *
     */
    private void InitImageView() {
        // The topicon bitmap becomes the tab indicator, scaled so that its width is one third of
        // the screen width.
        Bitmap bitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.topicon);
        bmpW = bitmap.getWidth();// 获取图片宽度

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        float screenW = dm.widthPixels;// 获取分辨率宽度

        Matrix matrix = new Matrix();
        // For example, a 1080 px wide screen and a 120 px wide bitmap give scale 1080 / 360 = 3,
        // so the new bitmap is 360 px wide.
        float scale = screenW / (bmpW * 3);
        matrix.postScale(scale, scale);

        Bitmap newbm= Bitmap.createBitmap(bitmap, 0, 0, bmpW, bitmap.getHeight(),matrix, true);// 创建新的位图
        iv_yeka.setImageBitmap(newbm);// 填充控件

        Matrix mMmatrix = new Matrix();
        // From here on, bmpW is the scaled width, which is the value the page listener uses.
        bmpW = newbm.getWidth();

        // Because the scaled width is already about a third of the screen, this is usually near 0
        // (in the example above, (360 - 360) / 2 = 0); any remainder comes from rounding the
        // scaled size.
        offset = (screenW / 3.0f - bmpW) / 2; // 计算偏移量
        matrix.postTranslate(offset, 0);
        iv_yeka.setImageMatrix(mMmatrix);
    }

    /**
     *
     * @description 预约寻找服务类别的列表自动加载分页的方法
     *
     */
    public void FenYe(){
        // Pull-to-refresh sends the same request as initData; the result returns through
        // onVehicleServiceShop.
        elvTuiJian.setonRefreshListener(new MyExpandListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mFuWuYuYueControl.doVehicleServiceShopResult("", GlobalBean.getInstance().typeIdTwo, "", "", "", "", "");
            }
        });

        elvTuiJian.setOnScrollListener(new AbsListView.OnScrollListener() {
            /*
             * 当滑动状态改变时调用
             * scrollState有三种状态，分别是SCROLL_STATE_FLING（惯性滑动）、SCROLL_STATE_TOUCH_SCROLL（正被触摸）、SCROLL_STATE_IDLE（未滑动）
             * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // Asks the controller for the next page of the recommended tab; the
                            // loaded pages then come back through onVehicleServiceShop.
                            mFuWuYuYueControl.hasNextPage();
                        }
                        break;
                }
            }

            /*
             * 滚动的时候调用的方法
             * firstVisibleItem：第一个可视到的ITEM的序号（从0开始）
             * visibleItemCount：当前能够看到的ITEM数量
             * totalItemCount：整体ITEM数量
             * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reports the first visible row to the list on every scroll event.
                elvTuiJian.setFirstItemIndex(firstVisibleItem);
            }

        });

        elvJuLi.setonRefreshListener(new MyExpandListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes with the same distance parameters as initData, including the current
                // coordinates at the moment of the pull.
                mFuWuYuYueControl.doVehicleServiceShopJuLiResult("", GlobalBean.getInstance().typeIdTwo,"5000","",AppApplication.curLon,AppApplication.curLat,"");
            }
        });

        elvJuLi.setOnScrollListener(new AbsListView.OnScrollListener() {
            /*
             * 当滑动状态改变时调用
             * scrollState有三种状态，分别是SCROLL_STATE_FLING（惯性滑动）、SCROLL_STATE_TOUCH_SCROLL（正被触摸）、SCROLL_STATE_IDLE（未滑动）
             * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // Paging call for the distance tab; its results go to
                            // onVehicleServiceShopJuLiResult.
                            mFuWuYuYueControl.hasNextPageJulI();
                        }
                        break;
                }
            }

            /*
             * 滚动的时候调用的方法
             * firstVisibleItem：第一个可视到的ITEM的序号（从0开始）
             * visibleItemCount：当前能够看到的ITEM数量
             * totalItemCount：整体ITEM数量
             * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                elvJuLi.setFirstItemIndex(firstVisibleItem);
            }

        });


        elvPingJia.setonRefreshListener(new MyExpandListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes the rating tab; the result is handled by
                // onVehicleServiceShopPingJiaResult.
                mFuWuYuYueControl.doVehicleServiceShopPingJiaResult("", GlobalBean.getInstance().typeIdTwo, "", "", "", "", "");
            }
        });

        elvPingJia.setOnScrollListener(new AbsListView.OnScrollListener() {
            /*
             * 当滑动状态改变时调用
             * scrollState有三种状态，分别是SCROLL_STATE_FLING（惯性滑动）、SCROLL_STATE_TOUCH_SCROLL（正被触摸）、SCROLL_STATE_IDLE（未滑动）
             * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // Paging call for the rating tab.
                            mFuWuYuYueControl.hasNextPagePinJ();
                        }
                        break;
                }
            }

            /*
             * 滚动的时候调用的方法
             * firstVisibleItem：第一个可视到的ITEM的序号（从0开始）
             * visibleItemCount：当前能够看到的ITEM数量
             * totalItemCount：整体ITEM数量
             * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                elvPingJia.setFirstItemIndex(firstVisibleItem);
            }

        });
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Distance from one tab's indicator position to the next; with offset 0 and a 360 px
         * indicator, this is 360 px.
         */
        float one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        float two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageSelected(int index) {
            // Animates from the old page to the new one: with one = 360, moving from page 0 to
            // page 2 slides from x = 0 to x = 720.
            Animation animation = new TranslateAnimation(one*currIndex, one*index, 0, 0);// 平移动画
            // Stored before the animation runs, so the next page change starts from this page.
            currIndex = index;
            animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
            animation.setDuration(300);// 动画持续时间，0.3秒
            iv_yeka.startAnimation(animation);// 是用ImageView来显示动画的
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    break;
                case 1:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

    }

}
