/*
 * Shows one subway line as a station list with its end stations, first and last train times and
 * highest fare, and lets the user pick a route between two stations to see its price in a popup.
 * On creation it requests rail info for city "21", line "1" and the current direction flag; the
 * rail callback rebuilds the station list and then asks for the price from the first to the last
 * station. Two taps through opeRoute choose start and end, mark that range selected, open the
 * popup with a spinner and request the route price. Every price answer arrives in onSubwayPrice,
 * and the shared field returnStag decides which case it fills: -1 the highest fare label, 0 the
 * route popup, 1 the reverse trip shown inside the popup. Dismissing the popup clears the
 * selection and resets the route state.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.SubwayPriceControl;
import com.welsatro.ningbo.traffic.ui.control.SubwayRailInfoControl;
import com.welsatro.ningbo.traffic.ui.entity.CustomSStationInfo;
import com.welsatro.ningbo.traffic.ui.entity.SubwayPriceResult;
import com.welsatro.ningbo.traffic.ui.entity.SubwayRailInfoResult;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.SubWayNbAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.ISubwayPriceResult;
import com.welsatro.ningbo.traffic.ui.view.inf.ISubwayRailInfoResult;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 地铁页面
 */
public class NbSubwayActivity extends Activity implements
		ISubwayRailInfoResult, ISubwayPriceResult {
	

	/**
	 * 顶部布局{标题文本}
	 */
	@InjectView(id = R.id.nb_title_text)
	private TextView title_text = null;	
	
	/**
	 * 顶部布局{视图}
	 */
	@InjectView(id = R.id.subway_title_layout)
	private View title_layout;
	
	/**
	 * 顶部布局{返回按钮}
	 */
	@InjectView(click = "onBtnClick", id = R.id.nb_ib_back)
	private ImageButton ib_back;
	
	/**
	 * 顶部布局{地铁风景}
	 */
	@InjectView(click = "onBtnClick", id = R.id.nb_tv_park_area)
	private TextView tv_park_area;
	
	/**
	 * 起点
	 */
	@InjectView(id = R.id.a_subway_ll_startplace_tv)
	private TextView mStartPlace;
	//终点
	@InjectView(id = R.id.a_subway_ll_endplace_tv)
	private TextView mEndPlace;
	//首发时间
	@InjectView(id = R.id.a_subway_ll_firstbus_time_tv)
	private TextView mFirstBusTimeTv;
	//最高票价
	@InjectView(id =R.id.a_subway_ll_highest_ticket_tv)
	private TextView mHightTicketTv;
	//末班车结束时间
	@InjectView(id = R.id.a_subway_ll_lastbus_time_tv)
	private TextView mLastBusTimeTv;
	
	/**
	 * A click toggles StationProperty, resets the route taps and reloads the rail info for the
	 * other direction.
	 */
	@InjectView(click = "onBtnClick", id = R.id.a_subway_map_tv)
	private TextView mBackLine;
	
	/**
	 * A click opens NbSubwayMapActivity.
	 */
	@InjectView(click = "onBtnClick", id = R.id.a_subway_map_iv)
	private ImageView mMapiv;
	
	@InjectView(id=R.id.a_subway_lv)
	private ListView mStaionLv;
	/**
	 * Receives mListInfo through updateData after each successful rail result.
	 */
	SubWayNbAdapter mAdapter;
	
	// 地铁信息接口
	private SubwayRailInfoControl mSubwayRailInfoControl;
	// 地铁票价信息接口
	private SubwayPriceControl mSubwayPriceControl;
	
	
	//=====PopupWindow控件===
	private View mPopView;
	/**
	 * Created on the first openPop and reused for every later route; its child views are looked up
	 * again on each open.
	 */
	private PopupWindow mPopupWindow;
	
	TextView  mStartStation,mEndStation,mPrice,mDistance,mTime,returnPrice;
	ImageView mClosePop,mLoadingIv,mLine1;
	RelativeLayout mLoadingRl;
	LinearLayout mTitleLL,mContextLL;
	
	/**
	 * Route summary saved on the second tap; loadPrice shows it when the price arrives, and the
	 * reverse trip display reuses the same distance and time.
	 */
	private String mPopStartStation,mPopEndStation;
	private int mPopDistance,mPopTime;
	/**
	 * Rebuilt in place by each rail result; the Integer tags that the listeners read are indices
	 * into this list.
	 */
	private List<CustomSStationInfo> mListInfo;
	/**
	 * Direction flag, 0 or 1, sent with each rail request; it also decides which direction's
	 * stations and times the header shows.
	 */
	private int StationProperty = 0;
	/**
	 * City id sent with every rail and price request.
	 */
	private String CityId = "21";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nb_subway);
		// Must run after setContentView so the annotated fields resolve to views in this layout;
		// initView then uses them straight away.
		InjectUtil.inject(this);
		// 模块访问统计
		PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(this);
		postModuleActionUtils.postModuleAction("14");
		// initView creates both controls and sends the first rail request before initAction adds
		// the list listeners.
		initParam();
		initView();
		initAction();
	}
	

	
	private void initParam() {
		
	}
	
	/**
	 * The view's tag must be an Integer position into mListInfo. The station screen opens only
	 * when both Lat and Lon are non-empty; Double.parseDouble throws NumberFormatException if
	 * either is not a number.
	 */
	public View.OnClickListener openScenery = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if(mListInfo.get(position).Lat !=null && !mListInfo.get(position).Lat.equals("")
					&& mListInfo.get(position).Lon !=null && !mListInfo.get(position).Lon.equals("")){
				double lat = Double.parseDouble(mListInfo.get(position).Lat);
				double lon = Double.parseDouble(mListInfo.get(position).Lon);
				Intent intent = new Intent();
				intent.putExtra("lat", lat);
				intent.putExtra("lon", lon);
				intent.putExtra("stationId", mListInfo.get(position).StationId);
				intent.putExtra("name", mListInfo.get(position).Station);
				
				// 1 marks this as a scenery open; a plain list tap sends 0.
				intent.putExtra("isScenery", 1);
				intent.setClass(NbSubwayActivity.this,
						NbSubwaySceneryStationActivity.class);
				startActivity(intent);
			}

		}
		
	};
	
	/**
	 * mRouteRemind counts route taps: an odd count sets the start, an even count sets the end; -1
	 * means no position chosen.
	 */
	public int mRouteStartPosition = -1,mRouteEndPosition = -1,mRouteRemind = 0;
	/**
	 * -1 routes the next price result to the highest fare label, 0 to the route popup, 1 to the
	 * reverse trip display.
	 */
	private int returnStag = -1;
	/**
	 * Hold the current route in the opposite direction; onSubwayPrice swaps them after each
	 * reverse result so repeated taps alternate.
	 */
	private String returnStartId, returnEndId,returnStartStation, returnEndStation;
	public View.OnClickListener opeRoute = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Log.e("TAG", mRouteRemind + "-------------------" );
			// Example: the first tap makes the count 1 and sets the start, the second makes it 2
			// and sets the end.
			mRouteRemind++;
			if (mRouteRemind % 2 == 0) {
				mRouteEndPosition = position;

				for (int i = 0; i < mListInfo.size(); i++) {
					// Example: start 2 and end 5, or start 5 and end 2, both mark items 2 to 5 as
					// selected.
					if (mRouteStartPosition < mRouteEndPosition) {
						if (i >= mRouteStartPosition
								&& i <= mRouteEndPosition) {
							mListInfo.get(i).isSelected = true;
						}
					} else {
						if (mRouteStartPosition > mRouteEndPosition) {
							if (i >= mRouteEndPosition
									&& i <= mRouteStartPosition) {
								mListInfo.get(i).isSelected = true;
							}
						} else {
							// The same station was tapped twice. The count is rolled back so the
							// next tap still ends the route, and the return at i = 0 leaves the
							// selection unchanged.
							Toast.makeText(NbSubwayActivity.this,
									"选择的与上一次一样！", Toast.LENGTH_SHORT).show();
							mRouteRemind--;
							return;
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				CustomSStationInfo startInfo = mAdapter
						.getItem(mRouteStartPosition);
				CustomSStationInfo endInfo = mAdapter.getItem(mRouteEndPosition);
				// Example: positions 2 and 5 give 3 stops and 3 × 2 = 6 minutes.
				int distance = Math.abs(mRouteStartPosition - mRouteEndPosition);
				int time = distance; // 每站相隔两分钟
				// The popup always shows the lower list index as its start, and the return fields
				// hold the opposite order.
				if (mRouteStartPosition < mRouteEndPosition) {
					mPopStartStation = startInfo.Station;
					mPopEndStation = endInfo.Station;
					mPopDistance = distance;
					mPopTime = time * 2;
					returnStartId = endInfo.StationId;
					returnEndId = startInfo.StationId;
					returnStartStation = endInfo.Station;
					returnEndStation = startInfo.Station;
					// The popup opens before the request so the spinner shows while waiting; the
					// result goes to loadPrice only while returnStag is 0, which the highest fare
					// result and the popup dismissal set.
					openPop(title_layout);
					mSubwayPriceControl.doSubwayPriceRequest(CityId,
							startInfo.StationId, endInfo.StationId);
				} else {
					mPopStartStation = endInfo.Station;
					mPopEndStation = startInfo.Station;
					mPopDistance = distance;
					mPopTime = time * 2;
					returnStartId = startInfo.StationId;
					returnEndId = endInfo.StationId;
					returnStartStation = startInfo.Station;
					returnEndStation = endInfo.Station;
					openPop(title_layout);
					mSubwayPriceControl.doSubwayPriceRequest(CityId,
							endInfo.StationId, startInfo.StationId);
				}

				// Only the start is cleared; the next odd tap sets a new one.
				mRouteStartPosition = -1;
			} else if (mRouteRemind % 2 == 1) {
				// Marks only the tapped item; older selections stay until the popup is dismissed.
				mRouteStartPosition = position;
				mRouteEndPosition = -1;
				for (int i = 0; i < mListInfo.size(); i++) {
					if (i == position) {
						mListInfo.get(i).isSelected = true;
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	private void initView() {
		// 初始化顶部布局
		title_text.setText("宁波地铁");
		tv_park_area.setText("地铁风景");
		tv_park_area.setVisibility(View.VISIBLE);
		//站点列表
		mAdapter = new SubWayNbAdapter(NbSubwayActivity.this);
		mStaionLv.setAdapter(mAdapter);
		// Returns false, so the long press is not consumed.
		mStaionLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return false;
			}
		});
		//站点列表数据
		mListInfo = new ArrayList<CustomSStationInfo>();
		//建立地铁线路网络信息连接
		mSubwayRailInfoControl = new SubwayRailInfoControl(this);
		//建立地铁票价连接
		mSubwayPriceControl = new SubwayPriceControl(this);

		// Its result fills the list and then starts the highest fare request.
		mSubwayRailInfoControl.doSubwayRailInfoRequest(CityId, "1",StationProperty);
	}
	
	private void initAction() {
		// A plain list tap opens the station screen with isScenery 0, under the same Lat and Lon
		// check as openScenery.
		mStaionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mListInfo.get(position).Lat !=null && !mListInfo.get(position).Lat.equals("")
						&& mListInfo.get(position).Lon !=null && !mListInfo.get(position).Lon.equals("")){
					double lat = Double.parseDouble(mListInfo.get(position).Lat);
					double lon = Double.parseDouble(mListInfo.get(position).Lon);
					Intent intent = new Intent();
					intent.putExtra("lat", lat);
					intent.putExtra("lon", lon);
					intent.putExtra("isScenery", 0);
					intent.putExtra("stationId", mListInfo.get(position).StationId);
					intent.putExtra("name", mListInfo.get(position).Station);
					intent.setClass(NbSubwayActivity.this, NbSubwaySceneryStationActivity.class);
					startActivity(intent);
					
				}

			}
		});
		// Opens the same screen as the nb_tv_park_area case in onBtnClick.
		tv_park_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActy(NbSubwaySceneryActivity.class);				
			}
		});
	}	
	
	/**
	 * Target of the injected clicks; dispatches on the clicked view's id.
	 */
	public void onBtnClick(View v) {
		switch (v.getId()) {
			case R.id.nb_ib_back:
				finish();
				break;
			case R.id.nb_tv_park_area:
				startActy(NbSubwaySceneryActivity.class);
				break;
			case R.id.a_subway_map_tv:
				// Clears any half-chosen route because the reloaded list replaces the positions.
				mRouteStartPosition = -1;
				mRouteEndPosition = -1;
				mRouteRemind = 0;
				// Toggles 0 and 1; for example 0 becomes 1, and the header then shows the down
				// direction.
				if (StationProperty == 0) {
					StationProperty = 1;
					mSubwayRailInfoControl.doSubwayRailInfoRequest(CityId,
							"1", StationProperty);
				} else if (StationProperty == 1) {
					StationProperty = 0;
					mSubwayRailInfoControl.doSubwayRailInfoRequest(CityId,
							"1", StationProperty);
				}
				break;
			case R.id.a_subway_map_iv:
				startActy(NbSubwayMapActivity.class);
				break;
			default:
				break;
		}
	}
	
	private void startActy(Class c){
		Intent intent = new Intent();
		intent.setClass(this, c);
		startActivity(intent);
	}
	
	private void openPop(View v){
		// Inflated with a null parent; the width matches the parent and the height wraps the
		// content.
		if (mPopupWindow == null) {
			mPopView = LayoutInflater.from(this).inflate(
					R.layout.pop_subway_stationinfo, null);
			mPopupWindow = new PopupWindow(mPopView,
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		}
		mStartStation = (TextView) mPopView.findViewById(R.id.pop_subway_startstation_tv);
		mEndStation =  (TextView) mPopView.findViewById(R.id.pop_subway_endstation_tv);
		mPrice = (TextView) mPopView.findViewById(R.id.pop_subway_price_tv);
		mLine1 = (ImageView)mPopView.findViewById(R.id.line1);
		mDistance = (TextView) mPopView.findViewById(R.id.pop_subway_distance_tv);
		mTime = (TextView) mPopView.findViewById(R.id.pop_subway_time_tv);
		mClosePop = (ImageView) mPopView.findViewById(R.id.pop_subway_closepop_iv);
		returnPrice = (TextView) mPopView.findViewById(R.id.pop_subway_returnprice_tv);
		mLoadingRl = (RelativeLayout) mPopView.findViewById(R.id.pop_subway_stationinfo_loading_rl);
		mLoadingIv = (ImageView) mPopView.findViewById(R.id.pop_subway_stationinfo_loading_iv);
		mTitleLL = (LinearLayout) mPopView.findViewById(R.id.pop_subway_startstation_ll_title);
		mContextLL = (LinearLayout) mPopView.findViewById(R.id.pop_subway_startstation_ll_context);
		
		//1. 让popWindow获取焦点
		mPopupWindow.setFocusable(true);
		// The loading panel stays up and the content stays hidden until loadPrice runs.
		mLoadingRl.setVisibility(View.VISIBLE);
		mTitleLL.setVisibility(View.GONE);
		mContextLL.setVisibility(View.GONE);
		returnPrice.setVisibility(View.GONE);
		startAnim(mLoadingIv);
		mStartStation.setText("");
		mEndStation.setText("");
		mPrice.setText("");
		mDistance.setText("");
		mTime.setText("");
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored below the view passed in, which the route listener sets to title_layout.
		mPopupWindow.showAsDropDown(v);
		
		mClosePop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPopupWindow!=null)
				mPopupWindow.dismiss();
			}
		});
		
		// Sets returnStag to 1 so the result shows the reverse trip instead of going through
		// loadPrice.
		returnPrice.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				returnStag = 1;
				mSubwayPriceControl
					.doSubwayPriceRequest(CityId,
							returnStartId,
							returnEndId);
			}
		});
		
		// Clears every selection and the return fields, and sets returnStag to 0 so the next
		// route's price goes to loadPrice.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				for (int i = 0; i < mListInfo.size(); i++) {
					mListInfo.get(i).isSelected = false;
				}
				mAdapter.notifyDataSetChanged();
				mRouteRemind = 0;
				returnStartId = "";
				returnEndId = "";
				returnStartStation = "";
				returnEndStation = "";
				returnStag = 0;
				Toast.makeText(NbSubwayActivity.this, "再一次点击可以选择路线！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	

	@Override
	public void onSubwayRailInfo(SubwayRailInfoResult Result) {
		// A null result is ignored with no message.
		if (Result != null) {
			int code = Result.ReturnCode;
			switch (code) {
			case 0:
				// For direction 1 the start and end station labels are swapped and the down
				// direction's first and last train times are shown.
				if(StationProperty == 0){
					// The empty string prefix turns a null field into the text "null" instead of
					// throwing.
					mStartPlace.setText("" + Result.UpDirectionStartStation1);
					mEndPlace.setText("" + Result.DownDirectionEndStation1);
					mFirstBusTimeTv.setText(""+Result.UpDirectionStartTime1);
					mLastBusTimeTv.setText(""+Result.UpDirectionEndTime1);
				}else {
					mStartPlace.setText("" + Result.DownDirectionEndStation1);
					mEndPlace.setText("" + Result.UpDirectionStartStation1);
					mFirstBusTimeTv.setText(""+Result.DownDirectionStartTime1);
					mLastBusTimeTv.setText(""+Result.DownDirectionEndTime1);
				}			
							
				
				
				// With no items the header is already updated but the old list stays and only a
				// toast shows.
				if (Result.items != null && Result.items.size() > 0) {
					if (mListInfo != null && mListInfo.size() > 0) {
						// Empties the list in place, so the adapter keeps the same list object.
						mListInfo.removeAll(mListInfo);
					}
					CustomSStationInfo newInfo;
					for (int i = 0; i < Result.items.size(); i++) {
						newInfo = new CustomSStationInfo();
						SubwayRailInfoResult.SStationInfo oldInfo = Result.items.get(i);
						// A null entry still adds a blank item, keeping list positions aligned
						// with the result items.
						if (oldInfo != null) {
							if (oldInfo.EndTime != null) {
								newInfo.EndTime = oldInfo.EndTime;

							}
							if (oldInfo.IfSence != null) {
								newInfo.IfSence = oldInfo.IfSence;
							}
							newInfo.isSelected = false;
							if(oldInfo.Lat !=null){
								newInfo.Lat =oldInfo.Lat;
							}
							if(oldInfo.Lon !=null){
							newInfo.Lon=oldInfo.Lon;
							}
							if (oldInfo.SerionNo != null) {
								newInfo.SerionNo = oldInfo.SerionNo;
							}
							if (oldInfo.StarTime != null) {
								newInfo.StarTime = oldInfo.StarTime;
							}
							if (oldInfo.Station != null) {
								newInfo.Station = oldInfo.Station;
							}
							if (oldInfo.StationId != null) {
								newInfo.StationId = oldInfo.StationId;
							}

						}
						mListInfo.add(newInfo);
					}
					mAdapter.updateData(mListInfo);
					if (mListInfo != null && mListInfo.size() > 0) {
						// Set before the request so its answer fills the highest fare label.
						returnStag = -1;
						mSubwayPriceControl.doSubwayPriceRequest(CityId,
								mListInfo.get(0).StationId,
								mListInfo.get(mListInfo.size() - 1).StationId);
					}
				} else {
					Toast.makeText(NbSubwayActivity.this, "暂无地铁数据！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				Toast.makeText(NbSubwayActivity.this, Result.ReturnMessage,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(NbSubwayActivity.this, Result.ReturnMessage,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public void onSubwayPrice(SubwayPriceResult Result) {
		if (Result != null) {
			switch (Result.ReturnCode) {
			case 0:

				// Route price from opeRoute: fills the popup and hides the spinner.
				if(returnStag == 0){
					loadPrice(mPopStartStation,mPopEndStation,mPopDistance,mPopTime,Result.Price+"");
				}else if(returnStag == -1){
					if(Result.Price!=null&&!Result.Price.equals("")){
						mHightTicketTv.setText("最高票价" + Result.Price + "元");				
					}else {
						// Fallback text used when the price is null or empty.
						mHightTicketTv.setText("最高票价6元");
					}
					// Later results then go to the route popup.
					returnStag = 0;

				}else {
					// Reverse trip: the stored return stations and the same stop count and minutes
					// are shown.
					mStartStation.setText(""+ returnStartStation);
					mEndStation.setText(""+returnEndStation);
					if(Result.Price!=null&&!Result.Price.equals("")){
						mPrice.setText(Result.Price + "元");
						mLine1.setVisibility(View.VISIBLE);
						mPrice.setVisibility(View.VISIBLE);
					}else{
						mLine1.setVisibility(View.GONE);
						mPrice.setVisibility(View.GONE);
					}
					mDistance.setText("经"+mPopDistance+"站");
					mTime.setText("约"+mPopTime+"分钟");		
					// Swaps direction. Example: route A to B shows B to A first, then the fields
					// hold A to B for the next tap.
					String tempeStartId = returnStartId;
					String tempeEndId = returnEndId;
					String tempeStartStation = returnStartStation;
					String tempeEndStation = returnEndStation;
					returnStartId = tempeEndId;
					returnEndId = tempeStartId;
					returnStartStation = tempeEndStation;
					returnEndStation = tempeStartStation;
				}
				
				break;
			// For any non-zero code the message is shown and the popup closed; its dismiss
			// listener then resets the route state.
			case 1:
				Toast.makeText(NbSubwayActivity.this, Result.ReturnMessage,
						Toast.LENGTH_LONG).show();
				if(mPopupWindow!=null){
					mPopupWindow.dismiss();
				}
				break;
			case -1:
				Toast.makeText(NbSubwayActivity.this, Result.ReturnMessage,
						Toast.LENGTH_LONG).show();
				if(mPopupWindow!=null){
					mPopupWindow.dismiss();
				}
				break;
			default:
				Toast.makeText(NbSubwayActivity.this, Result.ReturnMessage,
						Toast.LENGTH_LONG).show();
				if(mPopupWindow!=null){
					mPopupWindow.dismiss();
				}
				break;
			}
		}
	}
	
	/**
	 * Fills the popup with the given route and switches it from the loading panel to the content
	 * and reverse button.
	 */
	private void loadPrice(String startInfo,String endInfo,int distance,int time,String price){
		mStartStation.setText(startInfo);
		mEndStation.setText(endInfo);
		// A null or empty price hides the price text and its divider line.
		if(price!=null&&!price.equals("")){
			mPrice.setText(price + "元");
			mLine1.setVisibility(View.VISIBLE);
			mPrice.setVisibility(View.VISIBLE);
		}else{
			mLine1.setVisibility(View.GONE);
			mPrice.setVisibility(View.GONE);
		}
		mDistance.setText("经"+distance+"站");
		mTime.setText("约"+time+"分钟");
		mLoadingRl.setVisibility(View.GONE);
		mTitleLL.setVisibility(View.VISIBLE);
		mContextLL.setVisibility(View.VISIBLE);
		returnPrice.setVisibility(View.VISIBLE);
	}
	
	private void startAnim(View v){
		// Spins counterclockwise around the view's centre, one turn every 2 seconds, repeating
		// until another animation replaces it.
		RotateAnimation mAnim = new RotateAnimation(360.0f, 0.0f,
				Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnim.setDuration(2000);
		mAnim.setRepeatCount(Animation.INFINITE);
		mAnim.setRepeatMode(Animation.RESTART);
		mAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
		v.startAnimation(mAnim);
	}
}
