/*
 * Loads yi-yue data with a GET request and delivers one parsed DaiJiaYiYue to a
 * DaiJiaYiYueControl. The task parses the body in the background into a field of the task itself,
 * then calls onYiyueResult from doInUI on success or from onErray on failure. When nothing was
 * parsed it first swaps in a ReturnCode -1 busy result.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaYiYueControl;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaYiYue;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class DaiJiaYiYueModel extends BaseModel {

    private Context context;

    public DaiJiaYiYueModel(BaseControl mBaseControl, Context mContext) {
        super(mBaseControl, mContext);
        context = mContext;
    }

    /**
     * Non-blocking; the outcome comes back only through onYiyueResult.
     */
    public void doYiyueRequest(String url, Map<String, Object> params) {
        LogUtil.v(HttpUtils.getUrl(url, params));
        DhNet dhNet = new DhNet(url, params);
        dhNet.doGet(true, new NetTask(context) {

            // Created anew for each request, so overlapping calls do not share parsed results.
            DaiJiaYiYue mDaiJiaYiYue;

            @Override
            public void doInBackground(Response response) {
                LogUtil.v("doYiyueRequest:"+response.plain());
                // Parsing happens here, before super.doInBackground, so the field is set before
                // either delivery callback runs.
                mDaiJiaYiYue = SAXManageUtil.getParseInstance().onGetObject(response.plain(), DaiJiaYiYue.class);
                super.doInBackground(response);
            }

            @Override
            public void doInUI(Response response, Integer transfered) {
                LogUtil.v("doYiyueRequest 请求 ===> onFinish");
                // Replaces a null parse with ReturnCode -1 and the busy message; callers should
                // check ReturnCode rather than test for null.
                if (mDaiJiaYiYue == null) {
                    mDaiJiaYiYue = new DaiJiaYiYue();
                    mDaiJiaYiYue.ReturnCode = -1;
                    mDaiJiaYiYue.ReturnMessage = "服务目前繁忙，请稍后再试!";
                }
                if (mBaseControl != null) {
                    // Any control that is not a DaiJiaYiYueControl receives nothing.
                    if (isClassName(DaiJiaYiYueControl.class)) {
                        ((DaiJiaYiYueControl) mBaseControl).onYiyueResult(mDaiJiaYiYue);
                    }
                }
            }

            @Override
            public void onErray(Response response) {
                // Error path: super runs first, then the same fallback and the same callback, so
                // success and failure meet in onYiyueResult.
                super.onErray(response);
                if (mDaiJiaYiYue == null) {
                    mDaiJiaYiYue = new DaiJiaYiYue();
                    mDaiJiaYiYue.ReturnCode = -1;
                    mDaiJiaYiYue.ReturnMessage = "服务目前繁忙，请稍后再试!";
                }
                if (mBaseControl != null) {
                    if (isClassName(DaiJiaYiYueControl.class)) {
                        ((DaiJiaYiYueControl) mBaseControl).onYiyueResult(mDaiJiaYiYue);
                    }
                }
                // Logged last, after delivery, with the response code, message and body.
                LogUtil.e("doYiyueRequest请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
            }
        });
    }
}
