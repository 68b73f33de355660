/*
 * Shows a subscription screen where the user switches a travel-plan card and a bus card on or off,
 * stores those choices in GlobalPerference, and pages the chosen cards in a ViewPager with a row
 * of indicator dots. onCreate loads three preference objects, initView inflates every card once,
 * and initData copies the stored flags into styleState for the option list. A list tap flips one
 * flag through addChuXing or addGongJiao, which add or remove that card in mDinYueView, and
 * viewPagerAdd then rebuilds the pager from that list; onResume rebuilds the same list from the
 * flags alone. The bus card is filled by initRefreshDinYueGongJiao, which posts the stop ids kept
 * in CommonSharedPrefer and writes the reply into two rows.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.GongJiaoPerference;
import com.welsatro.ningbo.traffic.ui.entity.LinePlanPerference;
import com.welsatro.ningbo.traffic.ui.entity.SearchNextBusLocationResult;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.adapter.CheshiViewPagerAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.DinYueAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.StyleDinYueAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.AvatarDialog;
import com.welsatro.ningbo.traffic.ui.view.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Also serves as the item listener of the option list, so row taps arrive in onItemClick with the
 * row index as position.
 */
public class StyleDinYueActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	@InjectView(id = R.id.title_text)
	private TextView title_text;
	@InjectView(id = R.id.lv_style_dinyue)
	private ListView lv_style_dinyue;
	private StyleDinYueAdapter mStyleDinYueAdapter;
	
	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back;
	
	private LinePlanPerference mLinePlanPerference;
	private GongJiaoPerference mGongJiaoPerference;
	private GlobalPerference mGlobalPerference;
	
	@InjectView(id = R.id.ll_dinyuefuwu)
	private LinearLayout ll_dinyuefuwu;
	private TextView tv_dinyue_name;
	private TextView tv_dinyue_data;
	private TextView tv_dinyue_leixing;
	private TextView tv_dinyue_yuyuema;
	private ImageView iv_dinyue_phone;
	@InjectView(id = R.id.vp_menu_views)
	private ViewPager vp_menu_views;  
	/**
	 * Pages currently shown in the pager, kept in a fixed order: the travel card, when present,
	 * sits at index 0 and the bus card follows it. Both addChuXing and onResume rely on that
	 * order.
	 */
	private List<View> mDinYueView = new ArrayList<View>();
	private DinYueAdapter mDinYueAdapter;
	private CheshiViewPagerAdapter mCheshiViewPagerAdapter;
	/**
	 * One dot per page, indexed like mDinYueView; the dot for the current page is the disabled
	 * one. It is rebuilt whenever the page list changes, so its length always equals the page
	 * count at that moment.
	 */
	private ImageView[] mPoint;//小圆点图片的集合
	/**
	 * Selection state of the option list, indexed by list row: slot 0 mirrors bChuxing and slot 1
	 * mirrors bGongJiao. The other slots are only ever set to false.
	 */
	private boolean[] styleState = new boolean[6];
	private HorizontalListView gallery_chuxing;
	private ImageButton ib_go_chuxing;

	private TextView tv_main_busname1;
	private TextView tv_main_stationname1;
	private TextView tv_main_next1;
	private TextView tv_main_zhan1;
	private TextView tv_mian_wu1;
	private TextView tv_main_refresh1;
	private TextView tv_main_busname2;
	private TextView tv_main_stationname2;
	private TextView tv_main_next2;
	private TextView tv_main_zhan2;
	private TextView tv_mian_wu2;
	private TextView tv_main_refresh2;
	private View mViewGongJiao;
	private View mViewGongJiaoAdd;
	private LinearLayout ll_main_gongjiao_jiantou;
	private View viewChuxing;
	private View viewChuxingAdd;
	@InjectView(id = R.id.iv_welcome)
	private ImageView iv_welcome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_dinyue);
		// The @InjectView fields are filled from the layout set just above, so this call must come
		// after setContentView and before anything touches those views.
		InjectUtil.inject(this);
		
		// Each preference object is loaded before initView and initData run, because initData
		// reads the bChuxing and bGongJiao flags and the card click handlers read lineBooks and
		// station.
		mLinePlanPerference = IocContainer.getShare().get(LinePlanPerference.class);
		mLinePlanPerference.load();
		
		mGlobalPerference = IocContainer.getShare().get(GlobalPerference.class);
		mGlobalPerference.load();
		
		mGongJiaoPerference = IocContainer.getShare().get(GongJiaoPerference.class);
		mGongJiaoPerference.load();
		
		initView();
		
		initData();
	}
	

	/**
	 * Every card view is inflated here once and then reused; later methods only add these same
	 * instances to mDinYueView or remove them again, never new ones.
	 */
	public void initView() {
		title_text.setText("订阅服务");
		
		mStyleDinYueAdapter = new StyleDinYueAdapter(this);
		lv_style_dinyue.setAdapter(mStyleDinYueAdapter);
		
		lv_style_dinyue.setOnItemClickListener(this);
		
		mDinYueAdapter = new DinYueAdapter(StyleDinYueActivity.this);
		
		// Card shown when travel is subscribed but the newest line book has no videos; tapping it
		// opens the line planner with no extras.
		viewChuxing = View.inflate(this, R.layout.viewchuxing, null);
		viewChuxing.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(StyleDinYueActivity.this,LinePlanMainActivity.class));
			}
		});
		
		// Card shown when the newest line book has videos; its horizontal gallery is fed from
		// mDinYueAdapter, which viewPagerAdd and onResume fill.
		viewChuxingAdd=View.inflate(this, R.layout.viewchuxingadd, null);
		gallery_chuxing = (HorizontalListView) viewChuxingAdd.findViewById(R.id.gallery_chuxing);
		ib_go_chuxing = (ImageButton) viewChuxingAdd.findViewById(R.id.ib_go_chuxing);
		//出行按钮的点击事件
		ib_go_chuxing.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(StyleDinYueActivity.this,LinePlanMainActivity.class);
				// Marks the planner launch as coming from this subscription card, unlike the plain
				// launch from viewChuxing.
				intent.putExtra("isDingYue", true);
				startActivity(intent);
			}
		});
		
		gallery_chuxing.setAdapter(mDinYueAdapter);
		gallery_chuxing.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id){
				// Stores the tapped video item globally, then passes the whole video list of the
				// last line book, its index and the tapped position. For example, with 4 line
				// books the extras carry index 3 and that book's videoItems.
				GlobalBean.getInstance().cur_point=(VedioResult.VideoItem) parent.getAdapter().getItem(position);
				Intent intent=new Intent(StyleDinYueActivity.this,LinePlayerActivity.class);
				intent.putExtra("videos",mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size() - 1).videoItems);
				intent.putExtra("line_book_index", mLinePlanPerference.lineBooks.size() - 1);
				intent.putExtra("video_index", position);
				startActivity(intent);
			}
		});

		initDinYueGongJiao();
	}
	
	/**
	 * 订阅公交
	 */
	public void initDinYueGongJiao()
	{
		// Bus card used when at least one saved station has both a line name and a station name;
		// the second card inflated below covers the case with no usable station.
		mViewGongJiaoAdd=View.inflate(this, R.layout.viewgongjiaoadd, null);
		//第一条公交
		tv_main_busname1 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_main_busname1);
		tv_main_stationname1 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_main_stationname1);
		tv_main_next1 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_main_next1);
		tv_main_zhan1 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_main_zhan1);
		tv_mian_wu1 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_mian_wu1);
		tv_main_refresh1 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_main_refresh1);
		//第二条公交
		tv_main_busname2 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_main_busname2);
		tv_main_stationname2 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_main_stationname2);
		tv_main_next2 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_main_next2);
		tv_main_zhan2 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_main_zhan2);
		tv_mian_wu2 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_mian_wu2);
		tv_main_refresh2 = (TextView) mViewGongJiaoAdd.findViewById(R.id.tv_main_refresh2);
		//刷新公交
		tv_main_refresh1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				initRefreshDinYueGongJiao();
			}
		});
		tv_main_refresh2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				initRefreshDinYueGongJiao();
			}
		});
		ll_main_gongjiao_jiantou = (LinearLayout) mViewGongJiaoAdd.findViewById(R.id.ll_main_gongjiao_jiantou);
		ll_main_gongjiao_jiantou.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(StyleDinYueActivity.this,GongJiaoActivity.class));
			}
		});
		mViewGongJiaoAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Opens the stop list for whatever line and direction were last copied into
				// GlobalBean by initRefreshDinYueGongJiao or by the fallback selection in
				// viewPagerAdd and onResume.
				intent = new Intent(StyleDinYueActivity.this,GongJiaoBusStopActivity.class);
				intent.putExtra("upDownLink", GlobalBean.getInstance().upDownLink);
				intent.putExtra("busName", GlobalBean.getInstance().LineName);
				startActivity(intent);
			}
		});

		//未收藏公交
		mViewGongJiao=View.inflate(this, R.layout.viewgongjiao, null);
		mViewGongJiao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(StyleDinYueActivity.this,GongJiaoActivity.class));
			}
		});
	}
	
	/**
	 * 加载默认数据
	 */
	public void initData()
	{
		// Copies the stored flags into the list state so rows show as selected on first display;
		// slot 1 is bus and slot 0 is travel, matching the row order handled in onItemClick.
		if(mGlobalPerference.bGongJiao)
		{
			styleState[1] = true;
		}else
		{
			styleState[1] = false;
		}
		if(mGlobalPerference.bChuxing)
		{
			styleState[0] = true;
		}else
		{
			styleState[0] = false;
		}
		
		mStyleDinYueAdapter.setSeclection(styleState);
	}

	
	/**
	 * Bound by the click attribute of the ib_back injection; only the back button is routed here.
	 */
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		}
	}
	
	/**
	 * 添加出行视图
	 */
	public void addChuXing()
	{
		// Toggles the travel subscription. Which of the two travel cards is added or removed
		// depends on whether the last line book has videos, using the same test as onResume, so
		// the instance removed is the one that was added as long as the line books did not change
		// in between.
		if(!mGlobalPerference.bChuxing)
		{
			if((mLinePlanPerference.lineBooks!=null)&&(mLinePlanPerference.lineBooks.size()>0)&&(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems!=null)&&(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems.size()>0))
			{
				// Inserted at index 0 so the travel card stays ahead of the bus card, matching the
				// order onResume builds.
				mDinYueView.add(0, viewChuxingAdd);
			}else
			{
				mDinYueView.add(0, viewChuxing);
			}
			styleState[0] = true;
			mGlobalPerference.bChuxing = true;
		}else
		{
			if((mLinePlanPerference.lineBooks!=null)&&(mLinePlanPerference.lineBooks.size()>0)&&(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems!=null)&&(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems.size()>0))
			{
				mDinYueView.remove(viewChuxingAdd);
			}else
			{
				mDinYueView.remove(viewChuxing);
			}
			mGlobalPerference.bChuxing = false;
			styleState[0] = false;
		}
		// Persists the flipped flag right away, so onResume and later launches see the same
		// choice.
		mGlobalPerference.commit();
	}

	/**
	 * 添加公交
	 */
	public void addGongJiao()
	{
		// Toggles the bus subscription in the same way as addChuXing; the richer card is chosen
		// only when station 0 exists and has both a line name and a station name.
		if(!mGlobalPerference.bGongJiao)
		{
			if((mGongJiaoPerference.station!=null)&&(mGongJiaoPerference.station.size()>0)&&(mGongJiaoPerference.station.get(0)!=null)&&(mGongJiaoPerference.station.get(0).LineName!=null)&&(mGongJiaoPerference.station.get(0).StationName!=null))
			{
				// Appended at the end, so the bus card always comes after the travel card.
				mDinYueView.add(mViewGongJiaoAdd);
			}else
			{
				mDinYueView.add(mViewGongJiao);
			}
			styleState[1] = true;
			mGlobalPerference.bGongJiao = true;
		}else
		{
			
			if((mGongJiaoPerference.station!=null)&&(mGongJiaoPerference.station.size()>0)&&(mGongJiaoPerference.station.get(0)!=null)&&(mGongJiaoPerference.station.get(0).LineName!=null)&&(mGongJiaoPerference.station.get(0).StationName!=null))
			{
				mDinYueView.remove(mViewGongJiaoAdd);
			}else
			{
				mDinYueView.remove(mViewGongJiao);
			}
			styleState[1] = false;
			mGlobalPerference.bGongJiao = false;
		}
		mGlobalPerference.commit();
	}
	
	/**
	 * 添加养护
	 */
	public void addYangHu()
	{
		
	}
	
	/**
	 * 点击条目，加载视图到ViewPager中
	 */
	public void viewPagerAdd()
	{
		// Clears old dots first, since the page count may have changed since they were last built.
		ll_dinyuefuwu.removeAllViews();
		// An empty list means both subscriptions are off, so the branch below hides the pager and
		// dots and shows the welcome image instead.
		if(mDinYueView.size() > 0)
		{
			
			ll_dinyuefuwu.setVisibility(View.VISIBLE);
			vp_menu_views.setVisibility(View.VISIBLE);
			iv_welcome.setVisibility(View.GONE);
			
			// A fresh adapter is created on every rebuild rather than updating the old one, so the
			// pager starts again from page 0.
			mCheshiViewPagerAdapter = new CheshiViewPagerAdapter(this);
			vp_menu_views.setAdapter(mCheshiViewPagerAdapter);
			mCheshiViewPagerAdapter.addData(mDinYueView);
			mCheshiViewPagerAdapter.notifyDataSetChanged();
			vp_menu_views.setOnPageChangeListener(new MyOnPageChangeListener());
			
			mPoint = new ImageView[mDinYueView.size()];//创建小圆点数组，数组大小为存放视图集合大小
			// With a single page no dots are added; mPoint still has length 1, which makes
			// onPageSelected skip its update.
			if (mDinYueView.size() > 1) // 大于1条，则需要给小圆点赋值
			{
				for (int i = 0; i < mDinYueView.size(); i++)
				{
					ImageView mImageView = new ImageView(this);
					mPoint[i] = mImageView;
					mPoint[i].setBackgroundResource(R.drawable.point_selector);
					mPoint[i].setTag(Integer.valueOf(i));
					ll_dinyuefuwu.addView(mImageView);
				}
				
				// Page 0 is selected after a rebuild, so its dot is the disabled one and tag
				// points to it. For example, 3 pages give dots tagged 0, 1 and 2 with dot 0
				// disabled.
				tag = 0;
				mPoint[tag].setEnabled(false);
			}
			
			// Feeds the travel gallery only when the last line book actually has videos, the same
			// test that chose viewChuxingAdd.
			if((mLinePlanPerference.lineBooks!=null)&&(mLinePlanPerference.lineBooks.size()>0)&&(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems!=null)&&(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems.size()>0))
			{
				mDinYueAdapter.addData(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems);
			}
			
			if(mGlobalPerference.bGongJiao)
			{
				if ((mGongJiaoPerference.station != null) && (mGongJiaoPerference.station.size()>0)&&(mGongJiaoPerference.station.get(0)!=null))
				{
					// When a stop was stored earlier (NoID, LineID and UpDownLink all present and
					// non-empty), the bus rows are refreshed straight from those ids.
					if((CommonSharedPrefer.get(StyleDinYueActivity.this, "NoID")!=null)&&(!"".equals(CommonSharedPrefer.get(StyleDinYueActivity.this, "NoID")))&&(CommonSharedPrefer.get(StyleDinYueActivity.this, "LineID")!=null)&&(!"".equals(CommonSharedPrefer.get(StyleDinYueActivity.this, "LineID")))&&(CommonSharedPrefer.get(StyleDinYueActivity.this, "UpDownLink")!=null)&&(!"".equals(CommonSharedPrefer.get(StyleDinYueActivity.this, "UpDownLink"))))
					{
						//刷新公交数据
						initRefreshDinYueGongJiao();
					}else
					{
						boolean isClock = false;
						if (mGlobalPerference.bGongJiao)
						{
							if ((mGongJiaoPerference.station != null) && (mGongJiaoPerference.station.size() > 0))
							{
								
								// Otherwise a station is chosen to seed the stored ids: the first
								// one marked isClock, or station 0 if none is marked. Its ids go
								// to CommonSharedPrefer and its names to GlobalBean before the
								// refresh, so the request sends this station's ids.
								for (int i = 0; i < mGongJiaoPerference.station.size(); i++)
								{
									if (mGongJiaoPerference.station.get(i).isClock)
									{
										tv_main_busname1.setText(mGongJiaoPerference.station.get(i).LineName);
										tv_main_next1.setText(String.valueOf(mGongJiaoPerference.station.get(i).busLocation));
										tv_main_stationname1.setText(mGongJiaoPerference.station.get(i).StationName);
										isClock = true;
										//保存当前记录到本地
										CommonSharedPrefer.put(this, "NoID", String.valueOf(mGongJiaoPerference.station.get(i).busNoid));
										CommonSharedPrefer.put(this, "LineID", String.valueOf(mGongJiaoPerference.station.get(i).busLineId));
										CommonSharedPrefer.put(this, "UpDownLink", mGongJiaoPerference.station.get(i).upDownLink);
										GlobalBean.getInstance().StationName = mGongJiaoPerference.station.get(i).StationName;
										GlobalBean.getInstance().LineName = mGongJiaoPerference.station.get(i).LineName;
										GlobalBean.getInstance().upDownLink = mGongJiaoPerference.station.get(i).upDownLink;
										break;
									}
								}
								if (!isClock)
								{
									tv_main_busname1.setText(mGongJiaoPerference.station.get(0).LineName);
									tv_main_next1.setText(String.valueOf(mGongJiaoPerference.station.get(0).busLocation));
									tv_main_stationname1.setText(mGongJiaoPerference.station.get(0).StationName);
									//保存当前记录到本地
									CommonSharedPrefer.put(this, "NoID", String.valueOf(mGongJiaoPerference.station.get(0).busNoid));
									CommonSharedPrefer.put(this, "LineID", String.valueOf(mGongJiaoPerference.station.get(0).busLineId));
									CommonSharedPrefer.put(this, "UpDownLink", mGongJiaoPerference.station.get(0).upDownLink);
									GlobalBean.getInstance().StationName = mGongJiaoPerference.station.get(0).StationName;
									GlobalBean.getInstance().LineName = mGongJiaoPerference.station.get(0).LineName;
									GlobalBean.getInstance().upDownLink = mGongJiaoPerference.station.get(0).upDownLink;
								}
								initRefreshDinYueGongJiao();
							}
						}
					}
				}
			}
		}else
		{
			// Both subscriptions are off here, so the pager is emptied and the welcome image shown
			// in place of the cards.
			mDinYueView.clear();
			vp_menu_views.removeAllViews();
			mCheshiViewPagerAdapter.notifyDataSetChanged();
			
			ll_dinyuefuwu.setVisibility(View.GONE);
			vp_menu_views.setVisibility(View.GONE);
			iv_welcome.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 订阅刷新公交
	 */
	public void initRefreshDinYueGongJiao()
	{
		// Runs only when all three stored ids are present. The loop copies station 0 into
		// GlobalBean on every non-matching pass and stops at the first station whose busNoid and
		// busLineId equal the stored NoID and LineID. For example, a match at index 2 leaves
		// station 2 in GlobalBean; with no match, station 0 stays.
		if((CommonSharedPrefer.get(StyleDinYueActivity.this, "NoID")!=null)&&(!"".equals(CommonSharedPrefer.get(StyleDinYueActivity.this, "NoID")))&&(CommonSharedPrefer.get(StyleDinYueActivity.this, "LineID")!=null)&&(!"".equals(CommonSharedPrefer.get(StyleDinYueActivity.this, "LineID")))&&(CommonSharedPrefer.get(StyleDinYueActivity.this, "UpDownLink")!=null)&&(!"".equals(CommonSharedPrefer.get(StyleDinYueActivity.this, "UpDownLink"))))
		{
			for(int n=0; n<mGongJiaoPerference.station.size();n++)
			{
				if((CommonSharedPrefer.get(StyleDinYueActivity.this, "NoID").equals(String.valueOf(mGongJiaoPerference.station.get(n).busNoid)))&&(CommonSharedPrefer.get(StyleDinYueActivity.this, "LineID")).equals(String.valueOf(mGongJiaoPerference.station.get(n).busLineId)))
				{
					GlobalBean.getInstance().StationName = mGongJiaoPerference.station.get(n).StationName;
					GlobalBean.getInstance().LineName = mGongJiaoPerference.station.get(n).LineName;
					GlobalBean.getInstance().upDownLink = mGongJiaoPerference.station.get(n).upDownLink;
					break;
				}else if ((mGongJiaoPerference.station != null) && (mGongJiaoPerference.station.size()>0))
				{
					GlobalBean.getInstance().StationName = mGongJiaoPerference.station.get(0).StationName;
					GlobalBean.getInstance().LineName = mGongJiaoPerference.station.get(0).LineName;
					GlobalBean.getInstance().upDownLink = mGongJiaoPerference.station.get(0).upDownLink;
				}
			}
		}
		
		// 实例化请求参数对象
		Map<String, Object> params = new HashMap<String, Object>();
		// Request fields: phone type 0, the device IMSI, the city from GlobalBean and the three
		// stored ids, read from CommonSharedPrefer as they are at this moment.
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(StyleDinYueActivity.this));
		params.put("CityId",GlobalBean.getInstance().citiId);
		params.put("NoID", CommonSharedPrefer.get(StyleDinYueActivity.this, "NoID"));
		params.put("LineID", CommonSharedPrefer.get(StyleDinYueActivity.this, "LineID"));
		params.put("UpDownLink", CommonSharedPrefer.get(StyleDinYueActivity.this, "UpDownLink"));
		// 实例化网络请求对象
		HttpNetWork netWork=new HttpNetWork(StyleDinYueActivity.this, new PerformCallBack()
		{
			@Override
			public void performDone(Object response, int cancelId)
			{
				SearchNextBusLocationResult result = (SearchNextBusLocationResult) response;
				// ReturnCode 0 marks success; any other code, or no result, shows the busy message
				// and leaves both rows as they were.
				if ((result != null) && (result.ReturnCode == 0))
				{
					GlobalBean.getInstance().mainRefreshGj = false;
					if ((result != null) && (result.items != null) && (result.items.size() > 0))
					{
						// The first reply item fills row 1; a null item instead shows the
						// tv_mian_wu1 placeholder and hides the rest of that row, including its
						// refresh link.
						if (result.items.get(0) != null)
						{
							tv_main_busname1.setVisibility(View.VISIBLE);
							tv_main_stationname1.setVisibility(View.VISIBLE);
							tv_main_next1.setVisibility(View.VISIBLE);
							tv_main_zhan1.setVisibility(View.VISIBLE);
							tv_mian_wu1.setVisibility(View.INVISIBLE);
							tv_main_refresh1.setVisibility(View.VISIBLE);
							tv_main_busname1.setText(result.items.get(0).LineName);
							// Digit runs are removed from the station name before display. For
							// example, "Xinhua Road 12" becomes "Xinhua Road" after replaceAll and
							// trim.
							tv_main_stationname1.setText(GlobalBean.getInstance().StationName.replaceAll("\\d+", "").trim());
							tv_main_next1.setText(result.items.get(0).StopsCount);
						}else
						{
							tv_mian_wu1.setVisibility(View.VISIBLE);
							tv_main_zhan1.setVisibility(View.INVISIBLE);
							tv_main_busname1.setVisibility(View.INVISIBLE);
							tv_main_stationname1.setVisibility(View.INVISIBLE);
							tv_main_next1.setVisibility(View.INVISIBLE);
							tv_main_refresh1.setVisibility(View.INVISIBLE);
						}
						// Row 2 needs a second item; with only one item it shows its placeholder
						// and hides the rest, the same as for a null second item.
						if (result.items.size() >= 2)
						{
							if (result.items.get(1) != null)
							{
								tv_main_busname2.setVisibility(View.VISIBLE);
								tv_main_stationname2.setVisibility(View.VISIBLE);
								tv_main_next2.setVisibility(View.VISIBLE);
								tv_main_zhan2.setVisibility(View.VISIBLE);
								tv_mian_wu2.setVisibility(View.INVISIBLE);
								tv_main_refresh2.setVisibility(View.VISIBLE);
								tv_main_busname2.setText(result.items.get(1).LineName);
								tv_main_stationname2.setText(GlobalBean.getInstance().StationName.replaceAll("\\d+", "").trim());
								tv_main_next2.setText(result.items.get(1).StopsCount);
							}else
							{
								tv_mian_wu2.setVisibility(View.VISIBLE);
								tv_main_zhan2.setVisibility(View.INVISIBLE);
								tv_main_busname2.setVisibility(View.INVISIBLE);
								tv_main_stationname2.setVisibility(View.INVISIBLE);
								tv_main_next2.setVisibility(View.INVISIBLE);
								tv_main_refresh2.setVisibility(View.INVISIBLE);
							}
						}else
						{
							tv_mian_wu2.setVisibility(View.VISIBLE);
							tv_main_zhan2.setVisibility(View.INVISIBLE);
							tv_main_busname2.setVisibility(View.INVISIBLE);
							tv_main_stationname2.setVisibility(View.INVISIBLE);
							tv_main_next2.setVisibility(View.INVISIBLE);
							tv_main_refresh2.setVisibility(View.INVISIBLE);
						}
					}
				}else
				{
					show_message("服务目前繁忙，请稍后再试!");
				}
			}
		});
		// The empty result object tells the request which type to fill from the reply; performDone
		// casts the response back to it.
		netWork.setObject(new SearchNextBusLocationResult());
		netWork.doRequest("http://transit.example:8070/app/services/BusService/SearchNextBusLocation", params, false);
		
	}
	
	@Override  
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) { 
		
        // Rows 0 and 1 flip their slot in styleState and refresh the list before the matching add
        // method flips the stored flag; both end in the same state, since each add method sets the
        // slot again from the flag.
        if (position == 0) {
        	if(!styleState[position])
    		{
    			styleState[position] = true;
    			mStyleDinYueAdapter.setSeclection(styleState);
    		}else
    		{
    			styleState[position] = false;
    			mStyleDinYueAdapter.setSeclection(styleState);
    		}
        	addChuXing();
		}else if (position == 1) {
			if(!styleState[position])
        		{
        			styleState[position] = true;
        			mStyleDinYueAdapter.setSeclection(styleState);
        		}else
        		{
        			styleState[position] = false;
        			mStyleDinYueAdapter.setSeclection(styleState);
        		}
			addGongJiao();
		}else {
			// Any other row stays unselected, shows a notice and returns before viewPagerAdd, so
			// the pager is left unchanged.
			styleState[position] = false;
			show_sortmessage("功能正在建设中，敬请期待...");
			return;
		}
        viewPagerAdd();
    }  
	
	/**
	 * 退出前保存选择记录
	*/
	@Override
	protected void onDestroy()
	{
		// Resets the remembered page so the next opening of this screen starts on the first card,
		// since onResume selects page mainId.
		GlobalBean.getInstance().mainId = 0;
		mGlobalPerference.commit();
		super.onDestroy();
	}
	
	/**
	 * Index of the dot currently shown as selected; written by viewPagerAdd, onResume and the page
	 * listener, and read by the listener to re-enable the old dot.
	 */
	int tag = 0;
	
	@Override
	protected void onResume()
	{
		// With both flags off only the welcome image is shown; otherwise the page list is rebuilt
		// from the stored flags, because the other screens opened from here may have changed line
		// books or stations.
		if((!mGlobalPerference.bChuxing)&&(!mGlobalPerference.bGongJiao))
		{
			ll_dinyuefuwu.setVisibility(View.GONE);
			vp_menu_views.setVisibility(View.GONE);
			iv_welcome.setVisibility(View.VISIBLE);
		}else
		{
			mDinYueView.clear();
			vp_menu_views.removeAllViews();
			iv_welcome.setVisibility(View.GONE);
			vp_menu_views.setVisibility(View.VISIBLE);
			// The travel card goes first and the bus card second, the same order that addChuXing
			// and addGongJiao keep.
			if(mGlobalPerference.bChuxing)
			{
				if((mLinePlanPerference.lineBooks!=null)&&(mLinePlanPerference.lineBooks.size()>0)&&(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems!=null)&&(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems.size()>0))
				{
					mDinYueView.add(viewChuxingAdd);
				}else
				{
					mDinYueView.add(viewChuxing);
				}
			}
			
			if(mGlobalPerference.bGongJiao)
			{
				if((mGongJiaoPerference.station!=null)&&(mGongJiaoPerference.station.size()>0)&&(mGongJiaoPerference.station.get(0)!=null)&&(mGongJiaoPerference.station.get(0).LineName!=null)&&(mGongJiaoPerference.station.get(0).StationName!=null))
				{
					mDinYueView.add(mViewGongJiaoAdd);
				}else
				{
					mDinYueView.add(mViewGongJiao);
				}
			}
			
			mCheshiViewPagerAdapter = new CheshiViewPagerAdapter(this);
			vp_menu_views.setAdapter(mCheshiViewPagerAdapter);
			mCheshiViewPagerAdapter.addData(mDinYueView);
			vp_menu_views.setOnPageChangeListener(new MyOnPageChangeListener());
			// Dots are rebuilt only when there are at least two pages. The pager then jumps to
			// mainId, the page last selected, while the dot for page 0 is the one disabled.
			if(mDinYueView.size() > 1)
			{
				ll_dinyuefuwu.setVisibility(View.VISIBLE);//设置显示
				ll_dinyuefuwu.removeAllViews();//移除
				
				mPoint = new ImageView[mDinYueView.size()];
				for(int i=0;i<mDinYueView.size();i++)
				{
					ImageView mImageView = new ImageView(this);
					mPoint[i] = mImageView;
					mPoint[i].setBackgroundResource(R.drawable.point_selector);
					mPoint[i].setTag(Integer.valueOf(i));
					ll_dinyuefuwu.addView(mImageView);
				}
				tag = 0;
				mPoint[tag].setEnabled(false);
				vp_menu_views.setCurrentItem(GlobalBean.getInstance().mainId);
			}
		
			if((mLinePlanPerference.lineBooks!=null)&&(mLinePlanPerference.lineBooks.size()>0)&&(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems!=null)&&(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems.size()>0))
			{
				mDinYueAdapter.addData(mLinePlanPerference.lineBooks.get(mLinePlanPerference.lineBooks.size()-1).videoItems);
			}
			
			// Same bus-row seeding as in viewPagerAdd: refresh from the stored ids when they
			// exist, or else pick an isClock station or station 0, store its ids and then refresh.
			if(mGlobalPerference.bGongJiao)
			{
				if ((mGongJiaoPerference.station != null) && (mGongJiaoPerference.station.size() > 0))
				{
					if((CommonSharedPrefer.get(StyleDinYueActivity.this, "NoID")!=null)&&(!"".equals(CommonSharedPrefer.get(StyleDinYueActivity.this, "NoID")))&&(CommonSharedPrefer.get(StyleDinYueActivity.this, "LineID")!=null)&&(!"".equals(CommonSharedPrefer.get(StyleDinYueActivity.this, "LineID")))&&(CommonSharedPrefer.get(StyleDinYueActivity.this, "UpDownLink")!=null)&&(!"".equals(CommonSharedPrefer.get(StyleDinYueActivity.this, "UpDownLink"))))
					{
						//刷新公交数据
						initRefreshDinYueGongJiao();
					}else
					{
						boolean isClock = false;
						if (mGlobalPerference.bGongJiao)
						{
							if ((mGongJiaoPerference.station != null) && (mGongJiaoPerference.station.size() > 0))
							{
								
								for (int i = 0; i < mGongJiaoPerference.station.size(); i++)
								{
									if (mGongJiaoPerference.station.get(i).isClock)
									{
										tv_main_busname1.setText(mGongJiaoPerference.station.get(i).LineName);
										tv_main_next1.setText(String.valueOf(mGongJiaoPerference.station.get(i).busLocation));
										tv_main_stationname1.setText(mGongJiaoPerference.station.get(i).StationName);
										isClock = true;
										//保存当前记录到本地
										CommonSharedPrefer.put(this, "NoID", String.valueOf(mGongJiaoPerference.station.get(i).busNoid));
										CommonSharedPrefer.put(this, "LineID", String.valueOf(mGongJiaoPerference.station.get(i).busLineId));
										CommonSharedPrefer.put(this, "UpDownLink", mGongJiaoPerference.station.get(i).upDownLink);
										GlobalBean.getInstance().StationName = mGongJiaoPerference.station.get(i).StationName;
										GlobalBean.getInstance().LineName = mGongJiaoPerference.station.get(i).LineName;
										GlobalBean.getInstance().upDownLink = mGongJiaoPerference.station.get(i).upDownLink;
										break;
									}
								}
								if (!isClock)
								{
									tv_main_busname1.setText(mGongJiaoPerference.station.get(0).LineName);
									tv_main_next1.setText(String.valueOf(mGongJiaoPerference.station.get(0).busLocation));
									tv_main_stationname1.setText(mGongJiaoPerference.station.get(0).StationName);
									//保存当前记录到本地
									CommonSharedPrefer.put(this, "NoID", String.valueOf(mGongJiaoPerference.station.get(0).busNoid));
									CommonSharedPrefer.put(this, "LineID", String.valueOf(mGongJiaoPerference.station.get(0).busLineId));
									CommonSharedPrefer.put(this, "UpDownLink", mGongJiaoPerference.station.get(0).upDownLink);
									GlobalBean.getInstance().StationName = mGongJiaoPerference.station.get(0).StationName;
									GlobalBean.getInstance().LineName = mGongJiaoPerference.station.get(0).LineName;
									GlobalBean.getInstance().upDownLink = mGongJiaoPerference.station.get(0).upDownLink;
								}
								initRefreshDinYueGongJiao();
							}
						}
					}
				}
			}
		}
		super.onResume();
	}
	
	/**
	 * Keeps the dot row and GlobalBean.mainId in step with the visible page; the scroll callbacks
	 * are left empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0){
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2){
		}

		@Override
		public void onPageSelected(int position) {
			// Moves the disabled state from dot tag to the new page's dot and records the page.
			// For example, going from page 0 to page 2 enables dot 0, disables dot 2 and sets both
			// tag and mainId to 2. Nothing changes with a single dot or a repeated position.
			if(mPoint.length > 1 && position != tag)//如果mPoint长度大于1，则当前position的原点enable设置为false，其他的底点设置成可用状态
			{
				mPoint[position].setEnabled(false);
				mPoint[tag].setEnabled(true);
				tag = position;
				GlobalBean.getInstance().mainId = position;
			}
		}
	}
	
	/**
	 * Opens the booking screen when a phone number is known, preferring the stored PhoneNumber and
	 * copying it into GlobalBean, and falls back to the number already in GlobalBean. With
	 * neither, it opens registration with from set to 1. Without a SIM IMSI it only shows a
	 * message.
	 */
	public void intentFuWuYuYue()
	{
		GlobalBean.getInstance().typeIdOne = "1";
		if(TextUtils.isEmpty(CommonSharedPrefer.getDeviceIMSI(this)))
		{
			show_message("请先插入手机卡");
		}else
		{
			if((CommonSharedPrefer.get(StyleDinYueActivity.this, "PhoneNumber")!=null)&&!"".equals(CommonSharedPrefer.get(StyleDinYueActivity.this, "PhoneNumber")))
			{
				GlobalBean.getInstance().phoneNumber = CommonSharedPrefer.get(StyleDinYueActivity.this, "PhoneNumber");
				Intent intent = new Intent(StyleDinYueActivity.this, YuYueFuWuActivity.class);
				GlobalBean.getInstance().yuyue = 1;
				startActivity(intent);
			}else if((GlobalBean.getInstance().phoneNumber!=null)&&!"".equals(GlobalBean.getInstance().phoneNumber))
			{
				Intent intent = new Intent(StyleDinYueActivity.this, YuYueFuWuActivity.class);
				GlobalBean.getInstance().yuyue = 1;
				startActivity(intent);
			}else
			{
				Intent intent = new Intent(StyleDinYueActivity.this, PersonRegist.class);
				intent.putExtra("from", 1);
				startActivity(intent);
			}
		}
	}
	
	private AvatarDialog mPhoneDialog;
	
}
