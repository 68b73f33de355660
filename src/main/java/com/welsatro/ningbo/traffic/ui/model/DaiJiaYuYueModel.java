/*
 * Sends two GET requests for the designated-driving feature, one for service evaluations and one
 * for shop information, and hands each parsed result to a DaiJiaYuYueControl. Each request logs
 * the full URL built from the address and parameters, then gives DhNet an anonymous NetTask that
 * keeps the parsed entity in its own field. doInBackground turns the plain response text into that
 * entity through SAXManageUtil, and doInUI and onErray then pass it on. Both callbacks build an
 * entity with ReturnCode -1 and a service-busy message when nothing was parsed, so the control
 * never gets null from either one.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaYuYueControl;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaEvaluation;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaShop;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class DaiJiaYuYueModel extends BaseModel {
	/**
	 * Each NetTask is built with this context; BaseModel receives the same object.
	 */
	private Context context; /* 上下文 */

	public DaiJiaYuYueModel(BaseControl mBaseControl, Context mContext) {
		super(mBaseControl, mContext);
		context = mContext;
	}

	/**
	 * 代驾服务评价请求
	 * @param mRequestUrl
	 * @param mParams
	 */
	public void doEvaluationRequest(String mRequestUrl,final Map<String, Object> mParams) {
		LogUtil.v(HttpUtils.getUrl(mRequestUrl, mParams));
		DhNet net = new DhNet(mRequestUrl, mParams);
		net.doGet(true,new NetTask(context) {
			// Holds the parsed evaluation until a later callback reads it. Every call creates a
			// new task, so results of overlapping calls do not mix.
			DaiJiaEvaluation mDaiJiaEvaluation;

			@Override
			public void doInUI(Response arg0, Integer arg1) {
				LogUtil.v("doEvaluationRequest 请求 ===> onFinish");
				// Covers a reply that parsed to null, or a task whose doInBackground never set the
				// field. The control still gets an object, marked with ReturnCode -1.
				if (mDaiJiaEvaluation == null) {
					mDaiJiaEvaluation = new DaiJiaEvaluation();
					mDaiJiaEvaluation.ReturnCode = -1;
					mDaiJiaEvaluation.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				// Delivery needs a control, and one that isClassName accepts as
				// DaiJiaYuYueControl; that check guards the cast below.
				if (mBaseControl != null && isClassName(DaiJiaYuYueControl.class)) {
					((DaiJiaYuYueControl) mBaseControl)
							.onEveluationResult(mDaiJiaEvaluation);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("doEvaluationRequest:" + response.plain());
				mDaiJiaEvaluation = SAXManageUtil.getParseInstance()
						.onGetObject(response.plain(), DaiJiaEvaluation.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// A failed request still reaches onEveluationResult, with the fallback object when
				// nothing was parsed, so the control handles success and failure in one method.
				if (mDaiJiaEvaluation == null) {
					mDaiJiaEvaluation = new DaiJiaEvaluation();
					mDaiJiaEvaluation.ReturnCode = -1;
					mDaiJiaEvaluation.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(DaiJiaYuYueControl.class)) {
					((DaiJiaYuYueControl) mBaseControl)
							.onEveluationResult(mDaiJiaEvaluation);
				}
				LogUtil.e("doEvaluationRequest请求失败----" + response.code
						+ "---" + response.msg + "---" + response.plain());
			}
		});
	}

	/**
	 * 代驾服务商家信息
	 * @param mRequestUrl
	 * @param mParams
	 */
	public void doShopRequest(String mRequestUrl,final Map<String, Object> mParams) {
		LogUtil.v(HttpUtils.getUrl(mRequestUrl, mParams));
		DhNet net = new DhNet(mRequestUrl, mParams);
		net.doGet(true,new NetTask(context) {
			// Follows the evaluation task's pattern. Parsed shop data stays in this field until
			// doInUI or onErray hands it to onDaiJiaShopResult.
			DaiJiaShop mDaiJiaShop;

			@Override
			public void doInUI(Response arg0, Integer arg1) {
				LogUtil.v("doShopRequest 请求 ===> onFinish");
				if (mDaiJiaShop == null) {
					mDaiJiaShop = new DaiJiaShop();
					mDaiJiaShop.ReturnCode = -1;
					mDaiJiaShop.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(DaiJiaYuYueControl.class)) {
					((DaiJiaYuYueControl) mBaseControl)
							.onDaiJiaShopResult(mDaiJiaShop);
				}
			}

			@Override
			public void doInBackground(Response response) {
				LogUtil.v("doShopRequest:" + response.plain());
				mDaiJiaShop = SAXManageUtil.getParseInstance().onGetObject(
						response.plain(), DaiJiaShop.class);
				super.doInBackground(response);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// Same fallback as in doInUI, so a failure still delivers a non-null shop object
				// with ReturnCode -1.
				if (mDaiJiaShop == null) {
					mDaiJiaShop = new DaiJiaShop();
					mDaiJiaShop.ReturnCode = -1;
					mDaiJiaShop.ReturnMessage = "服务目前繁忙，请稍后再试!";
				}
				if (mBaseControl != null && isClassName(DaiJiaYuYueControl.class)) {
					((DaiJiaYuYueControl) mBaseControl)
							.onDaiJiaShopResult(mDaiJiaShop);
				}
				LogUtil.e("doShopRequest请求失败----" + response.code + "---"
						+ response.msg + "---" + response.plain());
			}
		});
	}

}
