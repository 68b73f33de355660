/*
 * Shows the user's saved videos and saved parking lots as two collapsible grids, and lets the user
 * open, refresh or delete each entry. Saved videos come from the persisted GlobalPerference lists
 * and saved parks from the shared GlobalBean singleton. Both adapters are re-fed from those lists
 * whenever they change and again in onResume. Tapping a park opens a detail dialog: it splits the
 * free-space count into four digit boxes, has a refresh request and a route button, and asks
 * AdvertisementControl for an ad that arrives later through onAdvertisementResult. The activity
 * finishes once both lists are empty.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.CollectBusStopAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.CollectShiPingAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.AvatarDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Implements IAdvertisement so that AdvertisementControl can hand ad results back to
 * onAdvertisementResult, which fills the ad area of the park dialog that is open.
 */
public class GeRenCollectActivity extends BaseActivity implements
		IAdvertisement {
	@InjectView(id = R.id.gv_collect_shiping)
	private GridView gv_collect_shiping;
	@InjectView(id = R.id.gv_collect_busstop)
	private GridView gv_collect_busstop;
	@InjectView(id = R.id.iv_collect_shiping)
	private ImageView iv_collect_shiping;
	@InjectView(id = R.id.iv_collect_busstop)
	private ImageView iv_collect_busstop;
	@InjectView(id = R.id.line1)
	private View collect_line_sp;
	@InjectView(id = R.id.line2)
	private View collect_line_bs;
	@InjectView(click = "onBtnClick", id = R.id.rl_collect_shiping)
	private RelativeLayout rl_collect_shiping;
	@InjectView(click = "onBtnClick", id = R.id.rl_collect_busstop)
	private RelativeLayout rl_collect_busstop;
	@InjectView(click = "onBtnClick", id = R.id.btn_yuyue_search)
	private Button btn_yuyue_search;
	@InjectView(click = "onBtnClick", id = R.id.ll_yuyue_title)
	private LinearLayout ll_yuyue_title;
	@InjectView(click = "onBtnClick", id = R.id.tv_yuyue_title)
	private TextView tv_yuyue_title;
	/**
	 * Expanded state of the two grids, both collapsed at first; onBtnClick keeps at most one of
	 * them true.
	 */
	private boolean mShiPing = false;
	private boolean mBusStop = false;
	private CollectShiPingAdapter mCollectShiPingAdapter;
	private CollectBusStopAdapter mCollectBusStopAdapter;
	private GlobalPerference perference;
	private AvatarDialog mPhoneDialog;
	private Dialog dialog;
	/**
	 * The park shown in the most recent detail dialog. The refresh, route and ad-click handlers
	 * read this field rather than a captured copy.
	 */
	private ParkResultBean.ParkInfo parkInfo;
	private AdvertisementControl mAdvertisementControl;
	/**
	 * Replaced each time a park dialog is built, so the ad callback always draws into the latest
	 * dialog's views.
	 */
	RelativeLayout rl_ad;
	ImageView iv_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenzhongxin_collect);
		// Injection must run before initView, which touches the injected views. The preference
		// must be loaded before initView reads collectVideoItems.
		InjectUtil.inject(this);
		perference=IocContainer.getShare().get(GlobalPerference.class);
		perference.load();
		// initView creates the adapters that data() attaches, so this order is required.
		initView();
		data();
		initParams();
		
	}

	public void initView() {
		tv_yuyue_title.setText("收藏");
		btn_yuyue_search.setVisibility(View.GONE);
		mCollectShiPingAdapter = new CollectShiPingAdapter(
				GeRenCollectActivity.this);
		mCollectBusStopAdapter = new CollectBusStopAdapter(
				GeRenCollectActivity.this);
		mAdvertisementControl=new AdvertisementControl(GeRenCollectActivity.this, this);
		// A section whose list is null or empty hides its header, divider and grid. A non-empty
		// section only makes its header visible here.
		if (GlobalBean.getInstance().busStopBean != null
				&& GlobalBean.getInstance().busStopBean.size() > 0) {
			rl_collect_busstop.setVisibility(View.VISIBLE);
		} else {
			collect_line_bs.setVisibility(View.GONE);
			rl_collect_busstop.setVisibility(View.GONE);
			gv_collect_busstop.setVisibility(View.GONE);
		}

		if (perference.collectVideoItems != null
				&& perference.collectVideoItems.size() > 0) {
			rl_collect_shiping.setVisibility(View.VISIBLE);
		} else {
			collect_line_sp.setVisibility(View.GONE);
			rl_collect_shiping.setVisibility(View.GONE);
			gv_collect_shiping.setVisibility(View.GONE);
		}
	}

	public void data() {
		gv_collect_shiping.setAdapter(mCollectShiPingAdapter);
		gv_collect_busstop.setAdapter(mCollectBusStopAdapter);
		// Both adapters are filled from the shared lists themselves. The same lists are later
		// edited in place and passed to addData again.
		mCollectBusStopAdapter.addData(GlobalBean.getInstance().busStopBean);
		mCollectShiPingAdapter.addData(perference.collectVideoItems);
	}

	public void initParams() {
		// The constructor argument picks the branch in the listeners: 0 means the video grid and
		// any other value means the park grid.
		gv_collect_shiping.setOnItemClickListener(new onItemClick(0));
		gv_collect_shiping.setOnItemLongClickListener(new onItemLongClick(0));
		gv_collect_busstop.setOnItemClickListener(new onItemClick(1));
		gv_collect_busstop.setOnItemLongClickListener(new onItemLongClick(1));
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.rl_collect_shiping:
			// Works as an accordion. Expanding one section also collapses the other and resets its
			// flag and arrow icon. Collapsing touches only the tapped section.
			if (mShiPing) {
				gv_collect_shiping.setVisibility(View.GONE);
				iv_collect_shiping.setImageResource(R.drawable.collect_xiala2);
				mShiPing = false;
			} else {
				gv_collect_shiping.setVisibility(View.VISIBLE);
				iv_collect_shiping.setImageResource(R.drawable.collect_xiala);
				mShiPing = true;
				
				
				gv_collect_busstop.setVisibility(View.GONE);
				iv_collect_busstop.setImageResource(R.drawable.collect_xiala2);
				mBusStop = false;
				
			}
			break;
		case R.id.rl_collect_busstop:
			if (mBusStop) {
				gv_collect_busstop.setVisibility(View.GONE);
				iv_collect_busstop.setImageResource(R.drawable.collect_xiala2);
				mBusStop = false;
			} else {
				gv_collect_busstop.setVisibility(View.VISIBLE);
				iv_collect_busstop.setImageResource(R.drawable.collect_xiala);
				mBusStop = true;
				
				
				gv_collect_shiping.setVisibility(View.GONE);
				iv_collect_shiping.setImageResource(R.drawable.collect_xiala2);
				mShiPing = false;
			}
			break;
		// The title bar acts as the back control.
		case R.id.ll_yuyue_title:
			finish();
			break;
		default:
			break;
		}
	}

	public class onItemClick implements AdapterView.OnItemClickListener {

		/**
		 * 0 for the video grid and anything else for the park grid, as set in initParams.
		 */
		private int id;

		public onItemClick(int id) {
			this.id = id;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (id == 0) {
				VedioResult.VideoItem item = (VedioResult.VideoItem) arg0.getAdapter().getItem(arg2);
				// The player reads the chosen item from GlobalBean, so it must be set before
				// startActivity.
				GlobalBean.getInstance().cur_point = item;
				Intent intent = new Intent(GeRenCollectActivity.this,
						PlayerActivity.class);
				// The id is also published globally before the player starts, along with the item
				// itself.
				GlobalBean.getInstance().shiPingId = item.VideoId;
				startActivity(intent);
			} else {
				// Builds a new dialog on every tap. The dialog, rl_ad, iv_ad and parkInfo fields
				// are overwritten each time.
				dialog = new Dialog(GeRenCollectActivity.this, R.style.MyDialog);
				View view = LayoutInflater.from(GeRenCollectActivity.this)
						.inflate(R.layout.park_detail_dialog, null);
				final TextView tv_park_detail_name = (TextView) view
						.findViewById(R.id.tv_park_detail_name);
				final TextView tv_park_detail_add = (TextView) view
						.findViewById(R.id.tv_park_detail_add);
				final TextView tv_park_total_num = (TextView) view
						.findViewById(R.id.tv_park_total_num);
				final TextView tv_num_1 = (TextView) view
						.findViewById(R.id.tv_num_1);
				final TextView tv_num_2 = (TextView) view
						.findViewById(R.id.tv_num_2);
				final TextView tv_num_3 = (TextView) view
						.findViewById(R.id.tv_num_3);
				final TextView tv_num_4 = (TextView) view
						.findViewById(R.id.tv_num_4);
				ImageButton ib_line_park_refresh = (ImageButton) view
						.findViewById(R.id.ib_line_park_refresh);
				ImageButton ib_park_route = (ImageButton) view
						.findViewById(R.id.ib_park_route);
				rl_ad=(RelativeLayout) view.findViewById(R.id.rl_ad);
				iv_ad=(ImageView) view.findViewById(R.id.iv_ad);
				ImageButton ib_close=(ImageButton) view.findViewById(R.id.ib_close);
				// Hides only the ad strip. The dialog stays open.
				ib_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						rl_ad.setVisibility(View.GONE);

					}
				});
				// The park is read by position from the shared GlobalBean list, not from the
				// adapter.
				parkInfo = GlobalBean.getInstance().busStopBean.get(arg2);
				// The ad request is sent before the fields are filled. Its result arrives
				// asynchronously in onAdvertisementResult.
				mAdvertisementControl.doAdvertisement("4","1",parkInfo.ParkName);
				// Empty or null fields keep whatever text the layout supplies.
				if (!TextUtils.isEmpty(parkInfo.ParkName)) {
					tv_park_detail_name.setText(parkInfo.ParkName);
				}
				if (!TextUtils.isEmpty(parkInfo.ParkAdd)) {
					tv_park_detail_add.setText(parkInfo.ParkAdd);
				}
				if (!TextUtils.isEmpty(parkInfo.ParkAccountLoad)) {
					tv_park_total_num.setText("总数:" + parkInfo.ParkAccountLoad);
				}
				if (!TextUtils.isEmpty(parkInfo.ParkAvailLoad)) {
					String availNum = parkInfo.ParkAvailLoad;
					// Pads the count to four digit boxes with leading zeros. For example, "57" has
					// length 2, so tv_num_1 and tv_num_2 get "0", tv_num_3 gets "5" and tv_num_4
					// gets "7". A count longer than four characters matches no branch and leaves
					// the boxes unchanged.
					if (availNum.length() == 1) {
						tv_num_4.setText(availNum);
						tv_num_3.setText("0");
						tv_num_2.setText("0");
						tv_num_1.setText("0");
					} else if (availNum.length() == 2) {
						tv_num_2.setText("0");
						tv_num_1.setText("0");
						tv_num_3.setText(availNum.substring(0, 1));
						tv_num_4.setText(availNum.substring(1));
					} else if (availNum.length() == 3) {
						tv_num_1.setText("0");
						tv_num_2.setText(availNum.substring(0, 1));
						tv_num_3.setText(availNum.substring(1, 2));
						tv_num_4.setText(availNum.substring(2));
					} else if (availNum.length() == 4) {
						tv_num_1.setText(availNum.substring(0, 1));
						tv_num_2.setText(availNum.substring(1, 2));
						tv_num_3.setText(availNum.substring(2, 3));
						tv_num_4.setText(availNum.substring(3));
					}
				}
				ib_line_park_refresh
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 获取停车场信息请求
								Map<String, Object> params = new HashMap<String, Object>();
								params.put("PhoneType", 0);
								params.put("Imsi", CommonSharedPrefer
										.getDeviceIMSI(GeRenCollectActivity.this));
								params.put("CityId",
										GlobalBean.getInstance().citiId);
								params.put("ParkId", parkInfo.ParkId);
								HttpNetWork netWork = new HttpNetWork(
										GeRenCollectActivity.this,
										new PerformCallBack() {

											@Override
											public void performDone(
													Object object, int type) {
												// The callback receives a ParkInfo, or null when no
												// result came back.
												ParkResultBean.ParkInfo pInfo = (ParkResultBean.ParkInfo) object;
												if (pInfo != null) {
													if (pInfo.ReturnCode == 0) {
														// Remove-then-add at the same index replaces the
														// stored park while keeping its grid position.
														GlobalBean
																.getInstance().busStopBean
																.remove(arg2);
														GlobalBean
																.getInstance().busStopBean
																.add(arg2,
																		pInfo);
														// Re-feeds the adapter so the park grid shows the
														// refreshed values. The dialog's name and address
														// texts are not updated; only the digit boxes below
														// are.
														mCollectBusStopAdapter
																.addData(GlobalBean
																		.getInstance().busStopBean);
														if (!TextUtils
																.isEmpty(pInfo.ParkAvailLoad)) {
															String availNum = pInfo.ParkAvailLoad;
															// Same four-box zero padding as when the dialog was
															// first filled.
															if (availNum
																	.length() == 1) {
																tv_num_4.setText(availNum);
																tv_num_3.setText("0");
																tv_num_2.setText("0");
																tv_num_1.setText("0");
															} else if (availNum
																	.length() == 2) {
																tv_num_2.setText("0");
																tv_num_1.setText("0");
																tv_num_3.setText(availNum
																		.substring(
																				0,
																				1));
																tv_num_4.setText(availNum
																		.substring(1));
															} else if (availNum
																	.length() == 3) {
																tv_num_1.setText("0");
																tv_num_2.setText(availNum
																		.substring(
																				0,
																				1));
																tv_num_3.setText(availNum
																		.substring(
																				1,
																				2));
																tv_num_4.setText(availNum
																		.substring(2));
															} else if (availNum
																	.length() == 4) {
																tv_num_1.setText(availNum
																		.substring(
																				0,
																				1));
																tv_num_2.setText(availNum
																		.substring(
																				1,
																				2));
																tv_num_3.setText(availNum
																		.substring(
																				2,
																				3));
																tv_num_4.setText(availNum
																		.substring(3));
															}
														}
													} else {
														// A non-zero ReturnCode shows the server's own
														// message.
														Toast.makeText(
																GeRenCollectActivity.this,
																pInfo.ReturnMessage,
																Toast.LENGTH_SHORT)
																.show();
													}
												} else {
													// A null result shows a generic "service busy"
													// message.
													Toast.makeText(
															GeRenCollectActivity.this,
															"服务目前繁忙，请稍后再试!",
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										});
								// Supplies an empty ParkInfo to the network helper alongside the
								// request. performDone then casts its result to ParkInfo.
								netWork.setObject(new ParkResultBean().new ParkInfo());
								netWork.doRequest(
										"http://traffic-service.example:8070/service3/services/TrafficService/GetPark",
										params, true);
							}
						});

				ib_park_route.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GeRenCollectActivity.this,
								ParkRouteLineActivity.class);
						// The dialog is dismissed before the route screen starts, and the current
						// parkInfo is passed as the "parkinfo" extra.
						dialog.dismiss();
						intent.putExtra("parkinfo", parkInfo);
						startActivity(intent);
					}
				});
				dialog.setContentView(view);
				// The dialog can be closed by tapping outside it, besides the route button.
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

			}
		}
	}

	public class onItemLongClick implements AdapterView.OnItemLongClickListener {
		private int id;

		public onItemLongClick(int id) {
			this.id = id;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int arg2, long arg3) {
			// Both branches ask for confirmation before deleting. The listener returns true, so
			// the long press is consumed and no normal click follows.
			if (id == 0) {
				mPhoneDialog = new AvatarDialog.Builder(
						GeRenCollectActivity.this)
						.setTitle("温馨提示:")
						.setMessage("亲，确定要删除吗？")
						.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The id is taken out of isCollectVideo before the item is
										// removed, because it is read from the item at arg2. After
										// the removal that index would point at a different entry.
										perference.isCollectVideo
												.remove(perference.collectVideoItems
														.get(arg2).VideoId);
										perference.collectVideoItems
												.remove(arg2);
										// Saves the changed video collection to persistent
										// preferences.
										perference.commit();
										// When the last video is gone, the whole video section is
										// hidden instead of showing an empty grid.
										if (perference.collectVideoItems.size() <= 0) {
											rl_collect_shiping
													.setVisibility(View.GONE);
											gv_collect_shiping
													.setVisibility(View.GONE);
											collect_line_sp
													.setVisibility(View.GONE);
										} else {
											mCollectShiPingAdapter
													.addData(perference.collectVideoItems);
										}
										dialog.dismiss();
										// Leaves the screen once neither collection has entries.
										if (GlobalBean.getInstance().busStopBean
												.size() <= 0
												&& perference.collectVideoItems
														.size() <= 0) {
											finish();
										}
									}

								})
						.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				if (!mPhoneDialog.isShowing()) {
					mPhoneDialog.show();
				}
			} else {
				mPhoneDialog = new AvatarDialog.Builder(
						GeRenCollectActivity.this)
						.setTitle("温馨提示:")
						.setMessage("亲，确定要删除吗？")
						.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Same order as for videos: the ParkId is read from the
										// item at arg2 and removed from isCollectBusStop before
										// the item itself is removed. No commit is called here;
										// only the GlobalBean lists change.
										GlobalBean
												.getInstance().isCollectBusStop
												.remove(GlobalBean.getInstance().busStopBean
														.get(arg2).ParkId);
										GlobalBean.getInstance().busStopBean
												.remove(arg2);

										// Once the park list is empty, its header, grid and
										// divider are hidden.
										if (GlobalBean.getInstance().busStopBean
												.size() > 0) {
											mCollectBusStopAdapter
													.addData(GlobalBean
															.getInstance().busStopBean);
										} else {
											rl_collect_busstop
													.setVisibility(View.GONE);
											gv_collect_busstop
													.setVisibility(View.GONE);
											collect_line_bs
													.setVisibility(View.GONE);
										}
										dialog.dismiss();
										// Finishes when both collections are empty, as in the
										// video branch.
										if (GlobalBean.getInstance().busStopBean
												.size() <= 0
												&& perference.collectVideoItems
														.size() <= 0) {
											finish();
										}
									}

								})
						.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				if (!mPhoneDialog.isShowing()) {
					mPhoneDialog.show();
				}
			}
			return true;
		}

	}

	@Override
	protected void onResume() {
		// Re-feeds each non-empty list when the screen returns, so edits made elsewhere show up.
		if (perference.collectVideoItems != null
				&& perference.collectVideoItems.size() > 0) {
			mCollectShiPingAdapter.addData(perference.collectVideoItems);
		}
		if (GlobalBean.getInstance().busStopBean != null
				&& GlobalBean.getInstance().busStopBean.size() > 0) {
			mCollectBusStopAdapter.addData(GlobalBean.getInstance().busStopBean);
		}
		// This check calls size() on both lists without a null test. If both are empty the
		// activity finishes instead of showing an empty screen.
		if (GlobalBean.getInstance().busStopBean.size() <= 0
				&& perference.collectVideoItems.size() <= 0) {
			finish();
		}
		super.onResume();
	}

	@Override
	public void onAdvertisementResult(AdvertisementResult advertisementResult) {
		// Only ReturnCode 0 is handled. Any other code leaves the ad strip as it is.
		switch(advertisementResult.ReturnCode){
		case 0:
			final ArrayList<AdvertisementResult.AdvertisementBean> advertisementBeans=advertisementResult.items;
			if(advertisementBeans!=null&&advertisementBeans.size()>0){
				// Only the first ad in the list is used. Its PicAdd image is loaded into the
				// current dialog's iv_ad.
				ImageLoaderUtil.displayImage(advertisementBeans.get(0).PicAdd, iv_ad, null,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						// The ad strip becomes visible only after the image has loaded. A failed
						// or cancelled load keeps it hidden.
						rl_ad.setVisibility(View.VISIBLE);
						iv_ad.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// Reports the click with the ad's AdId and the current park name,
								// then opens PicContent as a URI with ACTION_VIEW.
								PostModuleActionUtils postModuleActionUtils=new PostModuleActionUtils(mContext);
								postModuleActionUtils.postADClicAction(advertisementBeans.get(0).AdId, parkInfo.ParkName);
								Intent  intent  =  new  Intent(); 
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(advertisementBeans.get(0).PicContent);
								intent.setData(content_url);
								startActivity(intent);
								
							}
						});
						
						
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});		
			}
			break;
		}
		
	}

}
