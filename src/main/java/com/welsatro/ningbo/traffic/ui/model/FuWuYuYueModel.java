/*
 * Issues GET requests for vehicle maintenance: service appraisals, a paged list of service shops,
 * booked orders and a keyword shop search. Each one delivers its parsed entity to a
 * FuWuYuYueControl. Every request uses an anonymous NetTask whose doInBackground parses the plain
 * response with SAXManageUtil into a field that doInUI later forwards. The shop list is the
 * stateful part: doVehicleServiceShopRequest records the URL and parameter map and sends a page
 * number derived from Currentrecordno. onVehicleServiceShopHandle then merges each page into a
 * list held in GlobalBean and advances the counters, and requestNextPage reuses the stored URL and
 * map until totalPage is reached.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;
import android.text.TextUtils;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.FuWuYuYueControl;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.VehicleAppraise;
import com.welsatro.ningbo.traffic.ui.entity.VehicleOrder;
import com.welsatro.ningbo.traffic.ui.entity.VehicleServiceShop;
import com.welsatro.ningbo.traffic.ui.entity.VehicleShopbyName;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class FuWuYuYueModel extends BaseModel {
	private Context context; /* 上下文 */
	/**
	 * Number of the last shop page loaded with ReturnCode 0, where -1 means none yet. It runs -1,
	 * 1, 2, ... because the first success adds 2.
	 */
	public int Currentrecordno = -1;
	/**
	 * Page count taken from the first successful shop result. It stays -1 until then and is never
	 * recalculated.
	 */
	public int totalPage = -1;
	/**
	 * Shop-list URL kept for requestNextPage; only a non-empty URL replaces it.
	 */
	public String mRequestUrl;
	/**
	 * Parameter map kept for requestNextPage and taken from the first call only. Later pages write
	 * their page number into this same map.
	 */
	public Map<String, Object> mParams;

	public FuWuYuYueModel(BaseControl baseCb, Context context) {
		super(baseCb, context);
		this.context = context;
	}

	/**
	 * 车辆养护服务评价请求
	 */
	public void doVehicleAppraiseRequest(String mRequestUrl,final Map<String, Object> mParams) {
		LogUtil.v("车辆养护评价url--" + HttpUtils.getUrl("http://traffic-service.example:8070/svc3/services/MaintenanceService/getvehicleappraise", mParams));
		DhNet net = new DhNet(mRequestUrl, mParams);
		net.doGet(new NetTask(context) {
			VehicleAppraise mVehicleAppraise;

			@Override
			public void doInUI(Response arg0, Integer arg1) {
				LogUtil.v("doVehicleAppraiseRequest 请求 ===> onFinish");
				// No fallback object is built here, so onVehicleAppraiseResult can receive null.
				// onErray below only logs and does not call the control.
				if (mBaseControl != null && isClassName(FuWuYuYueControl.class)) {
					((FuWuYuYueControl) mBaseControl).onVehicleAppraiseResult(mVehicleAppraise);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doVehicleAppraiseRequest 请求"+ response.plain());
				mVehicleAppraise = SAXManageUtil.getParseInstance().onGetObject(response.plain(),VehicleAppraise.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				LogUtil.e("doVehicleAppraiseRequest请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}
	
	/**
	 * 获取服务商家信息列表
	 * @param mRequestUrl
	 * @param mParams
	 */
	public void doVehicleServiceShopRequest(String mRequestUrl,final Map<String, Object> mParams) {
		
		if (!TextUtils.isEmpty(mRequestUrl)) {
			this.mRequestUrl = mRequestUrl;
		}
		// Only the first map is stored. When requestNextPage calls back with this.mParams, the
		// parameter and the field are the same map.
		if (this.mParams == null) {
			this.mParams = mParams;
		}
		// The page number sent is one past Currentrecordno, with -1 mapped to 1. The first call
		// sends "1"; after page 1 loads, Currentrecordno is 1 and the next call sends "2".
		if (-1 == Currentrecordno) {
			mParams.put("Currentrecordno", String.valueOf(Currentrecordno+2));
		} else {
			mParams.put("Currentrecordno", String.valueOf(Currentrecordno+1));
		}
		// The request uses the mRequestUrl argument, not the stored field.
		DhNet net = new DhNet(mRequestUrl, mParams);
		LogUtil.v("服务商家信息获取url--" + HttpUtils.getUrl("http://traffic-service.example:8070/svc3/services/MaintenanceService/getvehicleserviceshop", mParams));
		net.doGet(true,new NetTask(context) {
			VehicleServiceShop mVehicleServiceShop;

			@Override
			public void doInUI(Response arg0, Integer arg1) {
				LogUtil.v("doVehicleServiceShopRequest 请求 ===> onFinish");
				// Paging state and merging are handled in onVehicleServiceShopHandle, which checks
				// the control type itself.
				if (mBaseControl != null) {
					onVehicleServiceShopHandle(mVehicleServiceShop);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doVehicleServiceShopRequest 请求\n"+ response.plain());
				mVehicleServiceShop = SAXManageUtil.getParseInstance().onGetObject(response.plain(),VehicleServiceShop.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				// This path only logs; no result reaches the control from this method.
				super.onErray(response);
				LogUtil.e("doVehicleServiceShopRequest请求失败----" + response.code + "---"+ response.msg + "---" + response.plain());
			}
		});
	}

	/**
	 * 养护已预约信息查询
	 * @param mRequestUrl
	 * @param mParams
	 */
	public void doVehicleOrderResult(String mRequestUrl, final Map<String, Object> mParams) {
		DhNet net = new DhNet(mRequestUrl, mParams);
		LogUtil.v("已预约信息查询url--" + HttpUtils.getUrl("http://traffic-service.example:8070/svc3/services/MaintenanceService/getvehicleorderinfo_page", mParams));
		net.doGet(new NetTask(context) {
			VehicleOrder mVehicleOrder;

			@Override
			public void doInUI(Response arg0, Integer arg1) {
				LogUtil.v("doVehicleOrderResult 请求 ===> onFinish");
				// Same fallback as the other models: a null parse becomes ReturnCode -1 with the
				// service-busy message, here and in onErray.
				if (mVehicleOrder == null) {
					mVehicleOrder = new VehicleOrder();
					mVehicleOrder.ReturnCode = -1;
					mVehicleOrder.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(FuWuYuYueControl.class)) {
					((FuWuYuYueControl) mBaseControl).onVehicleOrderResult(mVehicleOrder);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doVehicleOrderResult 请求"+ response.plain());
				mVehicleOrder = SAXManageUtil.getParseInstance().onGetObject(response.plain(),VehicleOrder.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				if (mVehicleOrder == null) {
					mVehicleOrder = new VehicleOrder();
					mVehicleOrder.ReturnCode = -1;
					mVehicleOrder.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(FuWuYuYueControl.class)) {
					((FuWuYuYueControl) mBaseControl).onVehicleOrderResult(mVehicleOrder);
				}
				LogUtil.e("doVehicleOrderResult请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
			}
		});
	}
	
	/**
	 * 关键字搜索服务商信息
	 * @param mRequestUrl
	 * @param mParams
	 */
	public void doVehicleShopbyNameResult(String mRequestUrl, final Map<String, Object> mParams) {
		LogUtil.v("关键字搜索url--" + HttpUtils.getUrl("http://traffic-service.example:8070/svc3/services/MaintenanceService/getvehicleserviceshop", mParams));
		DhNet net = new DhNet(mRequestUrl, mParams);
		net.doGet(true,new NetTask(context) {
			VehicleShopbyName mVehicleShopbyName;

			@Override
			public void doInUI(Response arg0, Integer arg1) {
				LogUtil.v("doVehicleShopbyNameResult 请求 ===> onFinish");
				// As with appraisals, a null result passes straight through, and onErray only
				// logs.
				if (mBaseControl != null && isClassName(FuWuYuYueControl.class)) {
					((FuWuYuYueControl) mBaseControl).onVehicleShopbyNameResult(mVehicleShopbyName);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("=============成功 doVehicleShopbyNameResult 请求"+ response.plain());
				mVehicleShopbyName = SAXManageUtil.getParseInstance().onGetObject(response.plain(),VehicleShopbyName.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				LogUtil.e("doVehicleShopbyNameResult请求失败----" + response.code + "---"+ response.msg + "---" + response.plain());
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Turns one page reply into the cumulative list the control shows. The first page, when
	 * Currentrecordno is -1, is cached in GlobalBean only if its ReturnCode is 0. Later pages
	 * append their items onto that cached object, and that object is what gets delivered, so the
	 * control receives the growing list rather than a single page.
	 */
	protected void onVehicleServiceShopHandle(VehicleServiceShop mServiceShopResult) {
		// The page count is fixed once, from the first result with ReturnCode 0, at 20 records per page.
		// For example, SumCount 45 gives (45+19)/20 = 3.
		if (-1 == totalPage && null != mServiceShopResult && 0 == mServiceShopResult.ReturnCode) {
			// Integer.parseInt throws NumberFormatException if SumCount is null or not a decimal
			// number.
			totalPage = (Integer.parseInt(mServiceShopResult.SumCount)+20-1)/20;
		}
		VehicleServiceShop mVehicleServiceShopResult = null;
		if(-1 == Currentrecordno){
			if (null != mServiceShopResult && 0 == mServiceShopResult.ReturnCode) {
				mVehicleServiceShopResult = mServiceShopResult;
				GlobalBean.getInstance().serviceShopResult = mServiceShopResult;
			}
		} else {
			// For later pages, the cached object takes the new page's ReturnCode. Items are
			// appended only when both the cached list and the new list are non-empty.
			mVehicleServiceShopResult = GlobalBean.getInstance().serviceShopResult;
			if(null != mVehicleServiceShopResult && null != mServiceShopResult){
				mVehicleServiceShopResult.ReturnCode = mServiceShopResult.ReturnCode;
				if(null != mVehicleServiceShopResult && null != mVehicleServiceShopResult.items && mVehicleServiceShopResult.items.size() > 0) {
					if(null != mServiceShopResult.items && mServiceShopResult.items.size() > 0) {
						mVehicleServiceShopResult.items.addAll(mServiceShopResult.items);
					}
				}
			}
		}
		
		// The counter advances only when the merged result has ReturnCode 0: -1 becomes 1 after
		// the first page, then 1 becomes 2, and so on.
		if(null != mVehicleServiceShopResult && 0 == mVehicleServiceShopResult.ReturnCode){
			if(-1 == Currentrecordno){
				Currentrecordno += 2;
			} else {
				Currentrecordno += 1;
			}
		}
		
		// Only the type is checked here, since doInUI has already checked mBaseControl for null.
		if (isClassName(FuWuYuYueControl.class)) {			
			((FuWuYuYueControl) mBaseControl).onVehicleServiceShopResult(mVehicleServiceShopResult);
		}
	}
	
	/**
	 * Returns true only when a next-page request was sent. That needs a stored URL and map, a
	 * loaded first page, a known page count, and Currentrecordno below totalPage. With totalPage 3
	 * it fetches pages 2 and 3, then returns false once Currentrecordno reaches 3.
	 */
	public boolean requestNextPage(){
		boolean result = false;
		if(null != mRequestUrl && null != mParams && -1 != Currentrecordno && -1 != totalPage){
			if(Currentrecordno < totalPage){
				doVehicleServiceShopRequest(mRequestUrl, mParams);
				result = true;
			}
		}
		return result;
	}
}
