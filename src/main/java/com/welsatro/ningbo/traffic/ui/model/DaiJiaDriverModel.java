/*
 * Fetches driver data with a GET request and hands one parsed DaiJiaDriver to a
 * DaiJiaDriverControl. The task parses the body in the background into its own field, then
 * delivers it from doInUI on success or from onErray on failure, substituting a ReturnCode -1 busy
 * result whenever nothing was parsed.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaDriverControl;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaDriver;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class DaiJiaDriverModel extends BaseModel {

    private Context context;

    public DaiJiaDriverModel(BaseControl mBaseControl, Context mContext) {
        super(mBaseControl, mContext);
        context = mContext;
    }

    /**
     * Returns at once; the result arrives later only through onDriverResult.
     */
    public void doDriverRequest(String url, Map<String, Object> params) {
        LogUtil.v(HttpUtils.getUrl(url, params));
        DhNet dhNet = new DhNet(url, params);
        dhNet.doGet(true, new NetTask(context) {

            // Per-request holder that carries the parsed body from doInBackground to the delivery
            // callbacks.
            DaiJiaDriver mDaiJiaDriver;

            @Override
            public void doInBackground(Response response) {
                LogUtil.v("doDriverRequest:"+response.plain());
                // A body that does not parse leaves this null, which the callbacks below replace
                // with a fallback.
                mDaiJiaDriver = SAXManageUtil.getParseInstance().onGetObject(response.plain(), DaiJiaDriver.class);
                super.doInBackground(response);
            }

            @Override
            public void doInUI(Response response, Integer transfered) {
                LogUtil.v("doDriverRequest 请求 ===> onFinish");
                // Guarantees onDriverResult never receives null. A failed parse shows up as
                // ReturnCode -1 with the busy message.
                if (mDaiJiaDriver == null) {
                    mDaiJiaDriver = new DaiJiaDriver();
                    mDaiJiaDriver.ReturnCode = -1;
                    mDaiJiaDriver.ReturnMessage = "服务目前繁忙，请稍后再试!";
                }
                if (mBaseControl != null) {
                    // Only a DaiJiaDriverControl is served; any other control type gets no
                    // callback.
                    if (isClassName(DaiJiaDriverControl.class)) {
                        ((DaiJiaDriverControl) mBaseControl).onDriverResult(mDaiJiaDriver);
                    }
                }
            }

            @Override
            public void onErray(Response response) {
                // super runs first, then the same fallback and delivery as doInUI, so the control
                // handles errors through the same method.
                super.onErray(response);
                if (mDaiJiaDriver == null) {
                    mDaiJiaDriver = new DaiJiaDriver();
                    mDaiJiaDriver.ReturnCode = -1;
                    mDaiJiaDriver.ReturnMessage = "服务目前繁忙，请稍后再试!";
                }
                if (mBaseControl != null) {
                    if (isClassName(DaiJiaDriverControl.class)) {
                        ((DaiJiaDriverControl) mBaseControl).onDriverResult(mDaiJiaDriver);
                    }
                }
                // The status code, message and body are logged after the control has been
                // notified.
                LogUtil.e("doDriverRequest请求失败----" + response.code + "---" + response.msg + "---" + response.plain());
            }
        });
    }
}
