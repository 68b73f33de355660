/*
 * Fetches two kinds of messages and deletes messages for an IMessageActivity view. Personal and
 * system messages both go to the same service URL through MessageModel. Only MessageType and the
 * MessageModel method differ, so each kind returns through its own callback. Deletion goes through
 * a separate BaseResultModel and returns through onDeleteMessage. Every request sends the same
 * header: PhoneType 0, the IMSI, the device ID with an empty-string fallback, and the fixed CityId
 * "21".
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.MessageResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.model.MessageModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IMessageActivity;

import java.util.HashMap;
import java.util.Map;

public class MessageControl extends BaseControl {
	
	private IMessageActivity mIMessageActivity;
	private MessageModel mMessageModel;
	private BaseResultModel mBaseResultModel;
	
	public MessageControl(IMessageActivity iIMessageActivity){
		super();
		this.mIMessageActivity = iIMessageActivity;
		// The view must be a Context, or construction fails with ClassCastException.
		this.mContext = (Context)iIMessageActivity;
		mMessageModel = new MessageModel(this,mContext);
		mBaseResultModel = new BaseResultModel(this,mContext);
	}
	
    public void doGetMessageGeren(){
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		String deviceId = CommonSharedPrefer.getDeviceID(mContext);
		// The IMSI may still be null, but DeviceId falls back to an empty string.
		if(deviceId == null){
			deviceId = "";
		}
		params.put("DeviceId", deviceId);
		// CityId is the fixed string "21" here, not an argument. MessageType "0" selects the
		// personal list.
		params.put("CityId", "21");
		params.put("MessageType", "0");
		mMessageModel.doGetMessage("http://www.traffic-service.example:8070/service3/services/BaseDataService/getmassege", params);
    }
    
    /**
     * MessageType "1" selects the system list. Calling doGetMessageXiTong rather than doGetMessage
     * is what sends the reply to onGetMessageXiTong and not onGetMessage.
     */
    public void doGetMessageXitong(){
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		String deviceId = CommonSharedPrefer.getDeviceID(mContext);
		if(deviceId == null){
			deviceId = "";
		}
		params.put("DeviceId", deviceId);
		params.put("CityId", "21");
		params.put("MessageType", "1");
		mMessageModel.doGetMessageXiTong("http://www.traffic-service.example:8070/service3/services/BaseDataService/getmassege", params);
    }
	
	/**
	 * Forwards to the view's onGetMassege. The view methods keep that spelling.
	 */
	public void onGetMessage(MessageResult  messageResult){	
		mIMessageActivity.onGetMassege(messageResult);
	}
	
	public void onGetMessageXiTong(MessageResult  messageResult){	
		mIMessageActivity.onGetMassegeXiTong(messageResult);
	}
	
	/**
	 * MessageId is passed through unchecked. The BaseResult reply comes back through
	 * onDeleteMessage.
	 */
	public void doDeleteMessage(String MessageId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		String deviceId = CommonSharedPrefer.getDeviceID(mContext);
		if(deviceId == null){
			deviceId = "";
		}
		params.put("DeviceId", deviceId);
		params.put("CityId", "21");
		params.put("MessageId", MessageId);
		mBaseResultModel.doBaseRequest("http://www.traffic-service.example:8070/service3/services/BaseDataService/deletemassege", params);
	}

	public void onDeleteMessage(BaseResult result) {
		mIMessageActivity.onDeleteMassege(result);
	}

}
