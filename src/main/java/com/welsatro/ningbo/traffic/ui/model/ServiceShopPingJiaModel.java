/*
 * Loads a paged list of service shop reviews and merges each page into one result for the screen.
 * doVehicleServiceShopRequest sends a GET request, parses the reply in the background, then passes
 * it to onVehicleServiceShopHandle on the UI side. That handler works out totalPage, appends later
 * pages to mLoadedShop, moves Currentrecordno on after a success, and hands the merged result to a
 * FuWuYuYueControl. requestPingJiaNextPage resends the stored mRequestUrl and mParams, so a first
 * page must succeed before it does anything.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.FuWuYuYueControl;
import com.welsatro.ningbo.traffic.ui.entity.VehicleServiceShop;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 维修服务网点评价列表Model
 * 
 */
public class ServiceShopPingJiaModel extends BaseModel {
	// 查询结果的总页数
	public int totalPage = -1;
	/**
	 * -1 means no page has loaded yet. After the first successful page it becomes 1, and each
	 * later success adds 1.
	 */
	public int Currentrecordno = -1;

	// 已加载的网点结果，后续页追加到这里
	private VehicleServiceShop mLoadedShop;

	// 请求地址
	public String mRequestUrl;

	// 请求参数
	public Map<String, Object> mParams;

	private Context context;

	/**
	 * The context is kept so that each request's NetTask can be built with it.
	 */
	public ServiceShopPingJiaModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		this.context = mContext;
	}

	/**
	 * 车辆服务网点
	 */
	public void doVehicleServiceShopRequest(String url,
			Map<String, Object> params) {
		// The url is stored only when it is non-empty, for later page requests; this call still
		// passes the url argument to DhNet as given.
		if (!TextUtils.isEmpty(url)) {
			mRequestUrl = url;
		}
		// Only the first params map is kept. requestPingJiaNextPage passes that same map back in,
		// so the put below rewrites the stored map on each page.
		if (mParams == null) {
			mParams = params;
		}
		// The page number sent is 1 when nothing has loaded (-1 + 2); after that it is
		// Currentrecordno + 1, so with Currentrecordno 1 it sends "2".
		if (Currentrecordno == -1) {
			params.put("Currentrecordno", String.valueOf(Currentrecordno + 2));
		} else {
			params.put("Currentrecordno", String.valueOf(Currentrecordno + 1));
		}
		DhNet dhNet = new DhNet(url, params);
		// The logged address is a fixed string joined with params, not the url passed in.
		LogUtil.v("url--"
				+ HttpUtils
						.getUrl(
								"http://traffic.example:8070/app3/services/MaintenanceService/getvehicleserviceshop",
								params));
		dhNet.doGet(true, new NetTask(context) {
			// Holds the parsed page between the background callback and the UI callback; it stays
			// null if nothing is parsed.
			VehicleServiceShop mVehicleServiceShop;

			// 成功
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doVehicleServiceShopRequest 请求\n"
						+ response.plain());
				mVehicleServiceShop = SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(), VehicleServiceShop.class);
				super.doInBackground(response);
			}

			// 结束
			public void doInUI(Response response, Integer code) {
				LogUtil.v("doVehicleServiceShopRequest 请求 ===> onFinish");
				// With no control the page is neither merged nor counted, so Currentrecordno stays
				// where it was.
				if (mBaseControl != null) {
					onVehicleServiceShopHandle(mVehicleServiceShop);
				}
			}

			// The failure is only logged here; this callback does not call
			// onVehicleServiceShopHandle.
			public void onErray(Response response) {
				super.onErray(response);
				LogUtil.e("doVehicleServiceShopRequest请求失败----" + response.code
						+ "---" + response.msg + "---" + response.plain());
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void onVehicleServiceShopHandle(VehicleServiceShop serviceShopResult) {
		// The page total is worked out only once, from the first successful result.
		if (totalPage == -1&&serviceShopResult != null && serviceShopResult.ReturnCode == 0) {
			// 最大记录数
			int max_count = Integer.parseInt(serviceShopResult.SumCount);
			// This yields one page more than needed when SumCount is an exact multiple of 20: 45
			// gives (45+20)/20 = 3, 40 gives 3, 0 gives 1. A SumCount that is not a number makes
			// parseInt throw NumberFormatException.
			totalPage = (max_count + 20) / 20;
		}
		// Later pages are appended to the result kept from the first page.
		boolean isAppend = Currentrecordno != -1 && mLoadedShop != null;
		// When appending, this points at the stored object itself, so the addAll below changes
		// mLoadedShop directly.
		VehicleServiceShop mVehicleServiceShop = isAppend ? mLoadedShop : null;
		// If the first page fails, mVehicleServiceShop stays null, and null is what the control
		// receives.
		if (Currentrecordno == -1) {
			// 新的查询，只保留成功的结果
			if (serviceShopResult != null && serviceShopResult.ReturnCode == 0) {
				mVehicleServiceShop = serviceShopResult;
				mLoadedShop = serviceShopResult;
				Log.v("nb3", "serviceShopResult" + ".size="
						+ mVehicleServiceShop.items.size());
				
			}
		} else {
			// 如果查询成功，则追加网点
			if (isAppend && serviceShopResult != null) {
				// The latest page's ReturnCode overwrites the stored one, so the check below
				// reflects this request. Items are appended only when both the stored list and the
				// new list are non-empty.
				mVehicleServiceShop.ReturnCode = serviceShopResult.ReturnCode;
				if (isAppend && mVehicleServiceShop.items != null
						&& mVehicleServiceShop.items.size() > 0) {
					if (serviceShopResult.items != null
							&& serviceShopResult.items.size() > 0) {
						mVehicleServiceShop.items
								.addAll(serviceShopResult.items);
						Log.v("nb3", "serviceShopResult" + ".size="
								+ mVehicleServiceShop.items.size());
					}
				}
			}
		}

		// The counter moves on only after a page arrives and the merged ReturnCode is 0: from -1
		// to 1, then 1 to 2, and so on. After a failure the same page is requested again.
		if (mVehicleServiceShop != null && serviceShopResult != null) {
			if (mVehicleServiceShop.ReturnCode == 0) {
				if (Currentrecordno == -1) {
					Currentrecordno += 2;
				} else {
					Currentrecordno += 1;
				}
			}
		}

		// isClassName guards the cast, so other control types get no result from this model.
		if (isClassName(FuWuYuYueControl.class)) {
			((FuWuYuYueControl) mBaseControl)
					.onVehicleServiceShopPingJiaResult(mVehicleServiceShop);
		}
	}

	/**
	 * Returns true when a request is sent, not when it succeeds. With totalPage 3, Currentrecordno
	 * 1 sends page 2 and 2 sends page 3; at 3 it returns false.
	 */
	public boolean requestPingJiaNextPage() {
		boolean result = false;
		if (mRequestUrl != null && mParams != null && Currentrecordno != -1
				&& totalPage != -1 && Currentrecordno < totalPage) {
			doVehicleServiceShopRequest(mRequestUrl, mParams);
			result = true;
		}
		return result;
	}

}
