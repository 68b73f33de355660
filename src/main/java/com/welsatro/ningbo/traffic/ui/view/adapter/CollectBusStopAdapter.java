/*
 * Lists parking lots with name, total spaces and available spaces, the last split into three
 * single-digit boxes. Each row has a refresh icon that sends the device IMSI, the city id and the
 * park id to the GetPark service. When that call succeeds, the returned record replaces the row in
 * curParkInfos and the list redraws. Otherwise a toast shows the server's message, or a busy
 * notice when nothing usable came back.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Descrption:收藏界面公交站台适配器
 */
public class CollectBusStopAdapter extends BaseAdapter {

	private Context mContext;
	public List<ParkResultBean.ParkInfo> curParkInfos;

	public CollectBusStopAdapter(Context context) {
		mContext = context;
	}

	public void addData(List<ParkResultBean.ParkInfo> objs) {
		this.curParkInfos = objs;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list and an empty list both give a count of 0.
		return (curParkInfos != null && curParkInfos.size() > 0) ? curParkInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position < getCount() ? curParkInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// Inflated with no parent, so layout parameters on the item layout's root are not resolved
		// against the list.
		final View viewLayout = (convertView == null) ? LayoutInflater.from(
				mContext).inflate(R.layout.collect_busstop_item, null)
				: convertView;
		final TextView tv_collect_busstop_num1 = ViewHolderUtils.get(viewLayout, R.id.tv_collect_busstop_num1);
		final TextView tv_collect_busstop_num2 = ViewHolderUtils.get(viewLayout, R.id.tv_collect_busstop_num2);
		final TextView tv_collect_busstop_num3 = ViewHolderUtils.get(viewLayout, R.id.tv_collect_busstop_num3);
		final ImageView iv_collect_busstop_refresh = ViewHolderUtils.get(viewLayout, R.id.iv_collect_busstop_refresh);
		TextView tv_collect_busstop_total = ViewHolderUtils.get(viewLayout, R.id.tv_collect_busstop_total);
		TextView tv_collect_busstop_name = ViewHolderUtils.get(viewLayout, R.id.tv_collect_busstop_name);
		
		// Reads curParkInfos directly, so the list must be non-null and hold this position.
		final ParkResultBean.ParkInfo parkInfo = curParkInfos.get(position);
		// The refresh handler reads this tag at click time to find which row to replace.
		iv_collect_busstop_refresh.setTag(position);
		
		if (!TextUtils.isEmpty(parkInfo.ParkName))tv_collect_busstop_name.setText(parkInfo.ParkName);
		if (!TextUtils.isEmpty(parkInfo.ParkAccountLoad)) tv_collect_busstop_total.setText("总数 : " + parkInfo.ParkAccountLoad);
		// Blanking the digit boxes first keeps a recycled row from showing the previous lot's
		// digits when this count is empty or longer than three characters.
		tv_collect_busstop_num1.setText("");
		tv_collect_busstop_num2.setText("");
		tv_collect_busstop_num3.setText("");
		if (!TextUtils.isEmpty(parkInfo.ParkAvailLoad)){
			final String availNum = parkInfo.ParkAvailLoad;
			Log.d("wwq", "-----availNum-----"+availNum);
			// The available count is split across three single-digit views, left-padded with
			// zeros: "7" shows 0 0 7 and "42" shows 0 4 2. Longer values, and rows with an empty
			// count, leave the three views blank.
			if(availNum.length() == 1){
				tv_collect_busstop_num3.setText(availNum);
				tv_collect_busstop_num2.setText("0");
				tv_collect_busstop_num1.setText("0");
			}
			else if(availNum.length() == 2){
				tv_collect_busstop_num1.setText("0");
				tv_collect_busstop_num2.setText(availNum.substring(0,1));
				tv_collect_busstop_num3.setText(availNum.substring(1));
			}
			else if(availNum.length() == 3){
				tv_collect_busstop_num1.setText(availNum.substring(0,1));
				tv_collect_busstop_num2.setText(availNum.substring(1,2));
				tv_collect_busstop_num3.setText(availNum.substring(2));
			}
		}
		
		//刷新数据
		iv_collect_busstop_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The index comes from the tag, which getView rewrites on each bind of this row.
				final int index = (Integer) iv_collect_busstop_refresh.getTag();
            	Map<String, Object> params = new HashMap<String, Object>();
    			
    			params.put("PhoneType",0);
    			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
    			params.put("CityId", GlobalBean.getInstance().citiId);	
    			params.put("ParkId", parkInfo.ParkId);
    			// The callback gets the parsed response as an Object; null is treated as no usable
    			// reply and shows the busy toast.
    			HttpNetWork netWork = new HttpNetWork(mContext,new PerformCallBack() {
					
					@Override
					public void performDone(Object object, int type) {
						ParkResultBean.ParkInfo parkInfo = (ParkResultBean.ParkInfo) object;
						if (parkInfo != null) {
							// A ReturnCode of 0 is the only success case; any other code shows
							// ReturnMessage and leaves the row unchanged.
							if (parkInfo.ReturnCode == 0) {
								// Removing and re-inserting at the same index replaces the stored
								// record, so later binds show the fresh data.
								curParkInfos.remove(index);
								curParkInfos.add(index, parkInfo);
								notifyDataSetChanged();
								// The tapped row's digit boxes are also set directly, with the
								// same zero-padding rules as getView.
								if (!TextUtils.isEmpty(parkInfo.ParkAvailLoad)){
									final String availNum = parkInfo.ParkAvailLoad;
									if(availNum.length() == 1){
										tv_collect_busstop_num3.setText(availNum);
										tv_collect_busstop_num2.setText("0");
										tv_collect_busstop_num1.setText("0");
									}
									else if(availNum.length() == 2){
										tv_collect_busstop_num1.setText("0");
										tv_collect_busstop_num2.setText(availNum.substring(0,1));
										tv_collect_busstop_num3.setText(availNum.substring(1));
									}
									else if(availNum.length() == 3){
										tv_collect_busstop_num1.setText(availNum.substring(0,1));
										tv_collect_busstop_num2.setText(availNum.substring(1,2));
										tv_collect_busstop_num3.setText(availNum.substring(2));
									}
								}
							}
							else {
								Toast.makeText(mContext, parkInfo.ReturnMessage,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "服务目前繁忙，请稍后再试!",
									Toast.LENGTH_SHORT).show();
						}
						
					}
				});
        		// ParkInfo is a non-static inner class of ParkResultBean, so an instance needs an
        		// enclosing ParkResultBean, hence the outer.new form.
        		netWork.setObject(new ParkResultBean().new ParkInfo());
        		netWork.doRequest(
        				"http://traffic-service.example:8070/app/services/TrafficService/GetPark",
        				params, true);
    		
			}
		});
		
		return viewLayout;
	}

	

}
