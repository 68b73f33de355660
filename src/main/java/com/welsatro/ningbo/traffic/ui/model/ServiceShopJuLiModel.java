/*
 * Loads vehicle service shops sorted by distance, page by page, and delivers an accumulated list
 * to a FuWuYuYueControl. doVehicleServiceShopRequest stores the url and the first params map and
 * writes the page number to request into params. It then starts a GET whose parsed reply reaches
 * onVehicleServiceShopHandle through doInUI. The handler sets totalPage once and keeps the first
 * page's result. It appends each later page's items into that result and advances Currentrecordno.
 * requestJuLiNextPage repeats the stored request until Currentrecordno reaches totalPage.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;
import android.text.TextUtils;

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
 * 距离查询
 *
 */
public class ServiceShopJuLiModel extends BaseModel {
	/**
	 * 当前下标
	 */
	public int Currentrecordno = -1;
	/**
	 * Used for the NetTask; the constructor also hands it to BaseModel.
	 */
	private Context context;

	/**
	 * 总页数
	 */
	public int totalPage = -1;


	/**
	 * 请求的url
	 */
	public String mRequestUrl;

	/**
	 * 请求参数
	 */
	public Map<String, Object> mParams;

	/**
	 * 已加载的数据
	 */
	private VehicleServiceShop mShowResult;

	public ServiceShopJuLiModel(BaseControl mBaseControl,
	                            Context context) {
		super(mBaseControl, context);
		this.context = context;
	}

	public void doVehicleServiceShopRequest(String url, Map<String, Object> params) {
		// An empty url keeps the previously stored one. The request below still goes to url
		// exactly as passed.
		if (!TextUtils.isEmpty(url))
			mRequestUrl = url;
		// Only the first map is kept. Later pages reuse it, so the put below overwrites its
		// Currentrecordno key on every request.
		if (mParams == null)
			mParams = params;
		// Currentrecordno holds the last loaded page, or -1 before any. So the first request asks
		// for page 1 (-1+2), and once page 1 is loaded the next asks for 2 (1+1). The caller's map
		// is changed in place.
		if (Currentrecordno == -1) {
			params.put("Currentrecordno", String.valueOf(Currentrecordno + 2));
		} else {
			params.put("Currentrecordno", String.valueOf(Currentrecordno + 1));
		}
		DhNet dhNet = new DhNet(url, params);
		LogUtil.v("服务商家信息（距离请求）url--" + HttpUtils.getUrl("http://www.transit-api.example:8070/transit3/services/MaintenanceService/getvehicleserviceshop", params));
		dhNet.doGet(true, new NetTask(context) {

			VehicleServiceShop mVehicleServiceShop;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogUtil.v("doVehicleServiceShopRequest 请求 ===> onFinish");
				// The handler runs only when a control exists. onErray itself only logs and does
				// not notify the control.
				if (mBaseControl != null) {
					onVehicleServiceShopHandle(mVehicleServiceShop);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doVehicleServiceShopRequest 请求\n" + response.plain());
				mVehicleServiceShop = SAXManageUtil.getParseInstance().onGetObject(response.plain(), VehicleServiceShop.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				LogUtil.e("doVehicleServiceShopRequest请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void onVehicleServiceShopHandle(VehicleServiceShop mServiceShopResult) {
		// Computed once, from the first successful reply. A SumCount that is not numeric throws
		// NumberFormatException. Example: SumCount 45 gives (45+20)/20 = 3, and SumCount 40 also
		// gives 3.
		if (totalPage == -1)
			if (mServiceShopResult != null && mServiceShopResult.ReturnCode == 0) {
				totalPage = (Integer.parseInt(mServiceShopResult.SumCount) + 20) / 20;
			}

		// Stays null, and is sent to the control as null, in three cases: the reply is missing,
		// its ReturnCode is not 0, or a later page arrives while the kept first result has no
		// items.
		VehicleServiceShop needShowResult = null;
		if (Currentrecordno == -1) {
			if (mServiceShopResult != null && mServiceShopResult.ReturnCode == 0)
				needShowResult = mShowResult = mServiceShopResult;
		} else {
			if (mServiceShopResult != null && mServiceShopResult.ReturnCode == 0) {
				// Later pages are merged into mShowResult in place. Its items list grows with each
				// page, so the control receives the same object holding all items loaded so far.
				needShowResult = mShowResult;
				if (needShowResult != null && needShowResult.items != null && needShowResult.items.size() > 0) {

				} else {
					needShowResult = null;
				}
				if (needShowResult != null) {
					if (needShowResult.items != null && needShowResult.items.size() > 0) {
						if (mServiceShopResult.items != null && mServiceShopResult.items.size() > 0) {
							needShowResult.items.addAll(mServiceShopResult.items);
						}
					} else {
						if (mServiceShopResult.items != null && mServiceShopResult.items.size() > 0) {
							needShowResult.items = mServiceShopResult.items;
						}
					}
				}
			}
		}
		// The counter advances only when something is shown. A failed page is therefore requested
		// again with the same number. For later pages, the ReturnCode checked is that of the first
		// reply.
		if (needShowResult != null && needShowResult.ReturnCode == 0) {
			if (Currentrecordno == -1) {
				Currentrecordno = Currentrecordno + 2;
			} else {
				Currentrecordno = Currentrecordno + 1;
			}
		}

		// Called even when needShowResult is null.
		if (isClassName(FuWuYuYueControl.class)) {
			((FuWuYuYueControl) mBaseControl).onVehicleServiceShopJuLiResult(needShowResult);
		}
	}

	/**
	 * 请求下一页距离排序的数据
	 */
	public boolean requestJuLiNextPage() {
		// Returns false, and sends nothing, in four cases: no url or params are stored, no page
		// has loaded yet, the total is unknown, or Currentrecordno has reached totalPage. For
		// example, with totalPage 3, Currentrecordno 2 requests page 3 and Currentrecordno 3
		// stops.
		boolean isNext = false;
		if (!(mRequestUrl == null || mParams == null || Currentrecordno == -1 || totalPage == -1 || Currentrecordno >= totalPage)) {
			doVehicleServiceShopRequest(mRequestUrl, mParams);
			isNext = true;
		}
		return isNext;
	}

}
