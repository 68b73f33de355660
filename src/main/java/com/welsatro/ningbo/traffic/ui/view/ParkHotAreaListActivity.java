/*
 * Lists popular parking areas fetched from a web service. onCreate binds the views, titles the
 * page and attaches an empty adapter. It then posts PhoneType, the stored IMSI, the global city id
 * and an empty AreaId through HttpNetWork, with a ParkHotArea as the result object and this
 * activity as the callback. performDone gets the parsed ParkHotArea and either fills the adapter
 * or shows a message.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ParkHotArea;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.adapter.ParkHotAreaListAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ParkHotAreaListActivity extends BaseActivity implements PerformCallBack{
	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back = null;
	
	@InjectView(id=R.id.title_text)
	private TextView title_text = null;
	
	@InjectView(id=R.id.lv_line_park)
	private ListView lv_line_park= null;
	
	private ParkHotAreaListAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_hotarea_list_activity);
		InjectUtil.inject(this);
		// initView must run before the request so the adapter exists when performDone fires.
		initView();
		
		HttpNetWork hNet = new HttpNetWork(ParkHotAreaListActivity.this, this);
		hNet.setObject(new ParkHotArea());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
		params.put("CityId", GlobalBean.getInstance().citiId);
		params.put("AreaId", "");
		String url = "http://api.transit-service.example:8070/app/services/TrafficService/getareapark";
		hNet.doRequest(url, params, true);
		
		
	}
	
	private void initView() {
		title_text.setText("热门停车区域");
		adapter = new ParkHotAreaListAdapter(this);
		lv_line_park.setAdapter(adapter);
	}
	
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void performDone(Object object, int type) {
		// A null object shows the busy message. A non-zero ReturnCode or an empty item list shows
		// the server's ReturnMessage and leaves the adapter's data unchanged.
		ParkHotArea hotArea = (ParkHotArea) object;
		if(hotArea != null){
			if (hotArea.ReturnCode==0) {
				if(hotArea.items !=null && hotArea.items.size()>0){
					adapter.setData(hotArea.items);
				}else{
					show_message(hotArea.ReturnMessage);
				}
			}else{
				show_message(hotArea.ReturnMessage);
			}
		}else{
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

}
