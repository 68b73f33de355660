/*
 * Sends a GET request and turns its reply into a single DaiJiaYuYueResult, which goes to whichever
 * control this model was built with. doBaseRequest logs the full URL, remembers the parameters and
 * starts a DhNet task. The task parses the raw body in doInBackground and keeps the parsed object
 * in its own field. doInUI then delivers it, or onErray delivers it after a failure. Both paths
 * replace a missing result with a ReturnCode -1 "busy, try again later" result, so any callback
 * that runs receives a non-null object. The control's type picks the callback, through a chain of
 * type checks that is written out twice, once in each path.
 */
package com.welsatro.ningbo.traffic.ui.model;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.control.BaseControl;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaCancleOrderControl;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaYiYueControl;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaYuYueOrderControl;
import com.welsatro.ningbo.traffic.ui.control.DateTimeCheckControl;
import com.welsatro.ningbo.traffic.ui.control.FuWuYuYueControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalLoginControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalModifyPwdControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalPostPayResultControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalRegistCheckControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalRegistControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalRegistModifyCheckControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalRegistModifyControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalYZMCheckControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalYZMControl;
import com.welsatro.ningbo.traffic.ui.control.MessageControl;
import com.welsatro.ningbo.traffic.ui.control.MyBusControl;
import com.welsatro.ningbo.traffic.ui.control.OpenMemberControl;
import com.welsatro.ningbo.traffic.ui.control.SendMessageControl;
import com.welsatro.ningbo.traffic.ui.control.SubmitAppointmentControl;
import com.welsatro.ningbo.traffic.ui.control.VehicleOrderServiceControl;
import com.welsatro.ningbo.traffic.ui.control.YuYueCancelOrderControl;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaYuYueResult;
import com.welsatro.ningbo.traffic.ui.model.json.SAXManageUtil;
import com.welsatro.ningbo.traffic.ui.util.HttpUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class BaseResultModel extends BaseModel {

    /**
     * Kept here because every request builds its NetTask from this context.
     */
    private Context mContext;

    public BaseResultModel(BaseControl mBaseControl, Context mContext) {
        super(mBaseControl, mContext);
        this.mContext = mContext;
    }

    /**
     * Holds the params of the most recent doBaseRequest call and is read later by the callbacks
     * for logging. A second call made before the first reply arrives replaces it, so both sets of
     * callbacks then log the newer params.
     */
    private Map<String, Object> param;

    /**
     * Fire-and-forget: the method returns as soon as the request is queued, and the outcome
     * reaches mBaseControl only through one of the task's callbacks.
     */
    public void doBaseRequest(String url, Map<String, Object> params) {
        // HttpUtils.getUrl combines the url with the params only for this log line; DhNet receives
        // the url and the map separately.
        LogUtil.v(HttpUtils.getUrl(url, params));
        param = params;
        DhNet dhNet = new DhNet(url, params);
        dhNet.doGet(true, new NetTask(mContext) {

            // One field per request, because each call creates a new anonymous NetTask. It carries
            // the parsed body from the background step to the UI or error step.
            DaiJiaYuYueResult mBaseResult;

            @Override
            public void doInBackground(Response response) {
                LogUtil.v("=============成功 doBaseRequest 请求" + response.plain());
                // The whole plain-text body is parsed into DaiJiaYuYueResult, whatever endpoint
                // was called. This single result type is what lets one dispatch chain serve every
                // control below.
                mBaseResult = SAXManageUtil.getParseInstance().onGetObject(response.plain(), DaiJiaYuYueResult.class);
                super.doInBackground(response);
            }

            @Override
            public void doInUI(Response response, Integer transfered) {
                // Covers a body that parsed to null. Example: if onGetObject returns null for a
                // malformed reply, the control still gets an object with ReturnCode -1 and the
                // busy message, so callers must check ReturnCode rather than test for null.
                if (mBaseResult == null) {
                    mBaseResult = new DaiJiaYuYueResult();
                    mBaseResult.ReturnCode = -1;
                    mBaseResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
                }
                // With no control attached the result is simply dropped; nothing else observes it.
                if (mBaseControl != null) {
                    // These are independent ifs, not else-if, so every check runs and each one
                    // that passes invokes its own callback. Each cast relies on isClassName having
                    // matched the type being cast to. A new control type must be added here and
                    // again in onErray, or it will hear only one of the two outcomes.
                    if (isClassName(DaiJiaYuYueOrderControl.class)) {
                        ((DaiJiaYuYueOrderControl) mBaseControl).onYuyueResult(mBaseResult);
                    }
                    if (isClassName(DaiJiaYiYueControl.class)) {
                        ((DaiJiaYiYueControl) mBaseControl).onPingjiaResult(mBaseResult);
                    }
                    if (isClassName(YuYueCancelOrderControl.class)) {
                        ((YuYueCancelOrderControl) mBaseControl).onCancelOrderResult(mBaseResult);
                    }
                    if (isClassName(DaiJiaCancleOrderControl.class)) {
                        ((DaiJiaCancleOrderControl) mBaseControl).onCancelOrderResult(mBaseResult);
                    }
                    if (isClassName(VehicleOrderServiceControl.class)) {
                        ((VehicleOrderServiceControl) mBaseControl).onVehicleOrderService(mBaseResult);
                    }
                    if (isClassName(FuWuYuYueControl.class)) {
                        ((FuWuYuYueControl) mBaseControl).onVehiclePushScoreResult(mBaseResult);
                    }
                    // Before delivering, this branch logs a fixed member-registration endpoint
                    // combined with the stored params, not the url passed to doBaseRequest.
                    if (isClassName(OpenMemberControl.class)) {//开通会员 服务与会员的接口
                        LogUtil.v("url--" + HttpUtils.getUrl("http://traffic.example:8070/app3/services/BaseDataService/postregisterinfo", param));
                        ((OpenMemberControl) mBaseControl).onBaseResult(mBaseResult);
                    }
                    // Logs a fixed message-sending endpoint with the stored params, in the same
                    // way as the branch above.
                    if (isClassName(SendMessageControl.class)) {//消息推送 服务与会员的接口
                        LogUtil.v("url--" + HttpUtils.getUrl("http://traffic.example:8070/app3/services/BaseDataService/sendmessage", param));
                        ((SendMessageControl) mBaseControl).onSendMessageResult(mBaseResult);
                    }
                    if (isClassName(IllegalLoginControl.class)) {
                        ((IllegalLoginControl) mBaseControl).onGetPwdResult(mBaseResult);
                    }
                    if (isClassName(IllegalRegistControl.class)) {
                        ((IllegalRegistControl) mBaseControl).onRegistResult(mBaseResult);
                    }
                    if (isClassName(IllegalRegistCheckControl.class)) {
                        ((IllegalRegistCheckControl) mBaseControl).onRegisChecktResult(mBaseResult);
                    }
                    if (isClassName(IllegalYZMControl.class)) {
                        ((IllegalYZMControl) mBaseControl).onGetYZMResult(mBaseResult);
                    }
                    if (isClassName(IllegalYZMCheckControl.class)) {
                        ((IllegalYZMCheckControl) mBaseControl).onYZMChecktResult(mBaseResult);
                    }
                    if (isClassName(IllegalRegistModifyCheckControl.class)) {
                        ((IllegalRegistModifyCheckControl) mBaseControl).onRegisModifyChecktResult(mBaseResult);
                    }
                    if (isClassName(IllegalRegistModifyControl.class)) {
                        ((IllegalRegistModifyControl) mBaseControl).onRegisModifyResult(mBaseResult);
                    }
                    if (isClassName(IllegalModifyPwdControl.class)) {
                        ((IllegalModifyPwdControl) mBaseControl).onModifyPwdResult(mBaseResult);
                    }
                    if (isClassName(SubmitAppointmentControl.class)) {
                        ((SubmitAppointmentControl) mBaseControl).onSubmitAppointment(mBaseResult);
                    }
                    if (isClassName(DateTimeCheckControl.class)) {
                        ((DateTimeCheckControl) mBaseControl).onDateTimeCheck(mBaseResult);
                    }
                    if (isClassName(MessageControl.class)) {
                        ((MessageControl) mBaseControl).onDeleteMessage(mBaseResult);
                    }
                    if (isClassName(MyBusControl.class)) {
                        ((MyBusControl) mBaseControl).onDeleteRecommand(mBaseResult);
                    }
                    if (isClassName(IllegalPostPayResultControl.class)) {
                        ((IllegalPostPayResultControl) mBaseControl).onPostResult(mBaseResult);
                    }
                }
            }

            // The failure path ends the same way as success: it calls the same control callbacks
            // with the same object type, so a control cannot tell a network error from an unusable
            // reply except by ReturnCode -1. Unlike the other two models, this override does not
            // call super.onErray.
            @Override
            public void onErray(Response response) {
                LogUtil.e(response.plain());
                // mBaseResult is non-null here only if doInBackground already assigned it.
                // Otherwise the same busy-result fallback is built.
                if (mBaseResult == null) {
                    mBaseResult = new DaiJiaYuYueResult();
                    mBaseResult.ReturnCode = -1;
                    mBaseResult.ReturnMessage = "服务目前繁忙，请稍后再试!";
                }
                // Mirror of the doInUI chain; the two chains must list the same controls and
                // callbacks.
                if (mBaseControl != null) {
                    if (isClassName(DaiJiaYuYueOrderControl.class)) {
                        ((DaiJiaYuYueOrderControl) mBaseControl).onYuyueResult(mBaseResult);
                    }
                    if (isClassName(DaiJiaYiYueControl.class)) {
                        ((DaiJiaYiYueControl) mBaseControl).onPingjiaResult(mBaseResult);
                    }
                    if (isClassName(YuYueCancelOrderControl.class)) {
                        ((YuYueCancelOrderControl) mBaseControl).onCancelOrderResult(mBaseResult);
                    }
                    if (isClassName(DaiJiaCancleOrderControl.class)) {
                        ((DaiJiaCancleOrderControl) mBaseControl).onCancelOrderResult(mBaseResult);
                    }
                    if (isClassName(VehicleOrderServiceControl.class)) {
                        ((VehicleOrderServiceControl) mBaseControl).onVehicleOrderService(mBaseResult);
                    }
                    if (isClassName(FuWuYuYueControl.class)) {
                        ((FuWuYuYueControl) mBaseControl).onVehiclePushScoreResult(mBaseResult);
                    }
                    if (isClassName(OpenMemberControl.class)) {//开通会员 服务与会员的接口
                        LogUtil.v("url--" + HttpUtils.getUrl("http://traffic.example:8070/app3/services/BaseDataService/postregisterinfo", param));
                        ((OpenMemberControl) mBaseControl).onBaseResult(mBaseResult);
                    }
                    if (isClassName(SendMessageControl.class)) {//消息推送 服务与会员的接口
                        LogUtil.v("url--" + HttpUtils.getUrl("http://traffic.example:8070/app3/services/BaseDataService/sendmessage", param));
                        ((SendMessageControl) mBaseControl).onSendMessageResult(mBaseResult);
                    }
                    if (isClassName(IllegalLoginControl.class)) {
                        ((IllegalLoginControl) mBaseControl).onGetPwdResult(mBaseResult);
                    }
                    if (isClassName(IllegalRegistControl.class)) {
                        ((IllegalRegistControl) mBaseControl).onRegistResult(mBaseResult);
                    }
                    if (isClassName(IllegalRegistCheckControl.class)) {
                        ((IllegalRegistCheckControl) mBaseControl).onRegisChecktResult(mBaseResult);
                    }
                    if (isClassName(IllegalYZMControl.class)) {
                        ((IllegalYZMControl) mBaseControl).onGetYZMResult(mBaseResult);
                    }
                    if (isClassName(IllegalYZMCheckControl.class)) {
                        ((IllegalYZMCheckControl) mBaseControl).onYZMChecktResult(mBaseResult);
                    }
                    if (isClassName(IllegalRegistModifyCheckControl.class)) {
                        ((IllegalRegistModifyCheckControl) mBaseControl).onRegisModifyChecktResult(mBaseResult);
                    }
                    if (isClassName(IllegalRegistModifyControl.class)) {
                        ((IllegalRegistModifyControl) mBaseControl).onRegisModifyResult(mBaseResult);
                    }
                    if (isClassName(IllegalModifyPwdControl.class)) {
                        ((IllegalModifyPwdControl) mBaseControl).onModifyPwdResult(mBaseResult);
                    }
                    if (isClassName(SubmitAppointmentControl.class)) {
                        ((SubmitAppointmentControl) mBaseControl).onSubmitAppointment(mBaseResult);
                    }
                    if (isClassName(DateTimeCheckControl.class)) {
                        ((DateTimeCheckControl) mBaseControl).onDateTimeCheck(mBaseResult);
                    }
                    if (isClassName(MessageControl.class)) {
                        ((MessageControl) mBaseControl).onDeleteMessage(mBaseResult);
                    }
                    if (isClassName(MyBusControl.class)) {
                        ((MyBusControl) mBaseControl).onDeleteRecommand(mBaseResult);
                    }
                    if (isClassName(IllegalPostPayResultControl.class)) {
                        ((IllegalPostPayResultControl) mBaseControl).onPostResult(mBaseResult);
                    }
                }
            }
        });
    }

    /**
     * Only delegates to BaseModel; this class releases nothing of its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
