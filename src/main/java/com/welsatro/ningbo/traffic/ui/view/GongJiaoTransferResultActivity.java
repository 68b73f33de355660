/*
 * Shows the transfer plans passed in through the "nextNode" intent extra as an expandable list,
 * and for the plan the user opens it looks up how many stops the nearest real-time bus is from the
 * boarding stop. A group click takes the line name from the group's first non-walking segment and
 * starts a chain of requests: line detail, then the station list, then bus positions. The station
 * list is re-requested at most once with direction "1" when the alighting stop is not found after
 * the boarding stop. The callbacks pass data to each other through shared fields: lineName,
 * upDownLink, state, nodeInfo, noId, searchBusLineDetailResult and the station list. Separately,
 * an ad request made at creation fills a shared cache and shows the banner once its image loads.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.control.GongJiaoBusStopControl;
import com.welsatro.ningbo.traffic.ui.control.SearchBusLocationControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.entity.MapGroupResult;
import com.welsatro.ningbo.traffic.ui.entity.NodeInfo;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineAllStationResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineDetailResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLocationResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.RefreshUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.MyTransferAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.IGongJiaoBusStopActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.ISearchBusLocationResult;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.MyExpandListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 *公交转车方案结果列表
 */
public class GongJiaoTransferResultActivity extends BaseActivity implements View.OnClickListener, IGongJiaoBusStopActivity, ISearchBusLocationResult, IAdvertisement{
	//公交转车组件
	private ImageView				iv_main_adver;						// 主页广告
	private ImageView				iv_main_adver_close;					// 主页广告关闭
	private LinearLayout   			ll_zsgj_title;						//标题
	private RelativeLayout   		elv_rl;						    // 广告布局
	private TextView   				tv_zsgj_refresh;					//标题刷新
	private TextView   				tv_zsgj_map;						//标题地图
	private TextView   				tv_zsgj_title;						//公交名称
	private MyExpandListView        elv_bus_searchresult;               //公交专车结果列表
	
	//公交转车数据
	public ArrayList<NodeInfo>   				        nextNode;				    //节点转车方案 
	/**
	 * Transfer node of the most recently clicked group; onSearchBusLineAllStation shortens its
	 * mapTop and mapNode in place, so later comparisons use the shortened names.
	 */
	public NodeInfo   				                    nodeInfo;				    //某个节点转车方案  
	/**
	 * Segments of the clicked group; clickBusStopMap indexes into this list, so it stays null
	 * until some group has been clicked.
	 */
	public ArrayList<MapGroupResult.MapGroupInfo>	    mMapGroupInfo;              //某路公交
	
	//网络数据
	private GongJiaoBusStopControl                      mGongJiaoBusStopControl;    //公交站台控制基类
	private SearchBusLocationControl    			    mSearchBusLocationControl;  //实时公交控制基类
	private AdvertisementControl                        mAdvertisementControl;      //广告控制基类
	
	//列表数据
	private MyTransferAdapter                        	mMyTransferAdapter;         //自助转车,步行,公交   
	
	//公交站台数据
	public String   				                    lineName="";				// 某条路线的名字
	public String   				                    lineId="";				    // 某条路线的Id
	/**
	 * Set once the direction "1" station request has been sent, so the station callback
	 * re-requests at most once per newly clicked group; it is cleared when a different group is
	 * clicked.
	 */
	public boolean   				                    state=false;				// 请求公交道路是否添加
	/**
	 * Group whose line data was last requested; clicking the same group again toggles it without
	 * refetching.
	 */
	public int       								    tag=-1;						// 上次所点击item的位置
	public int       								    lastClick=-1;               // 上次所点击组item的位置
	public SearchBusLineDetailResult 				    searchBusLineDetailResult;	//公交线路信息
	public ArrayList<SearchBusLineAllStationResult.SearchBusLineAllStationInfo>	    mSearchBusLineAllStationInfo;//所有站点信息  
	public ArrayList<SearchBusLocationResult.SearchBusLocationInfo>				searchBusLocationInfo;		//公交实时地图信息
	
	
	//上下行车的标识,"0"为上行车,"1"为下行车
	public String                                       upDownLink = "0";             
	/**
	 * NoID of the boarding stop found in the station list, or -1 when no station name matched.
	 */
	public int                                          noId = -1;            
	/**
	 * Number of stations between the nearest bus and the boarding stop, handed to the adapter
	 * through addNumber; set to -1 while data for a new group is loading.
	 */
	public int                                          noIndex = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhangshanggongjiao_bussearchresult);
		
		// Order matters: initView binds the fields that initAction attaches listeners to, and
		// initData creates mAdvertisementControl, which the ad request just below uses.
		initParams(); 
		initView(); 
		initAction(); 
		initData();
		//请求广告信息
		mAdvertisementControl.doAdvertisement("8", "1",GlobalBean.getInstance().mTransfer_end);
		//组列表点击事件
		elv_bus_searchresult.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Expanding and collapsing are done by hand so that at most one group is open at a
			// time, and returning true stops the list from also toggling the group itself.
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					final int groupPosition, long arg3) {
				//如果首次点击,则展开该组
					if(lastClick==-1)	{
						elv_bus_searchresult.expandGroup(groupPosition);
					}
					//如果点击其他组,则收起其他组元素并展开该组元素
					if(lastClick!=-1&&lastClick!=groupPosition){
						// A click on a different group first collapses the group that was open,
						// then expands the new one.
						elv_bus_searchresult.collapseGroup(lastClick);
						elv_bus_searchresult.expandGroup(groupPosition);
					}else if(lastClick==groupPosition){	
						//如果点击之前展开则合拢,反之则展开
						if(elv_bus_searchresult.isGroupExpanded(groupPosition)){
							elv_bus_searchresult.collapseGroup(groupPosition);
						}else if(elv_bus_searchresult.isGroupExpanded(groupPosition)==false)
							elv_bus_searchresult.expandGroup(groupPosition);
					}
				    lastClick=groupPosition;

				//获取点击组元素的值
				mMapGroupInfo=mMyTransferAdapter.mList.get(groupPosition);
				mMyTransferAdapter.addData(mMapGroupInfo);
				//获取点击组元素的路线
				for(int i=0;i<mMapGroupInfo.size();i++){
					// The first segment whose mapType is not "WAKLING" gives the line name; if
					// every segment is walking, lineName keeps its previous value.
					if(!"WAKLING".equals(mMapGroupInfo.get(i).mapType.toString())){
						lineName=mMapGroupInfo.get(i).mapTitle;
						break;
					}
				}
				//点击了新的组时,重置状态并请求公交线路数据
				if(groupPosition!=tag){  
					upDownLink ="0";
					state=false;
					noIndex = -1;
					mMyTransferAdapter.addNumber(noIndex);
					mGongJiaoBusStopControl.doSearchBusLineDetail(GlobalBean.getInstance().citiId,lineName);
				}
				tag=groupPosition;
				
				//获取点击组的转车节点
				nodeInfo=nextNode.get(groupPosition);				
				// nodeInfo is read by the station callback, which runs only after the network
				// replies, so it is set here before that can happen.
				return true;
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {	
		case R.id.ll_zsgj_title:			//标题
			// Tapping the title bar closes this screen.
			finish();
			break;
		case R.id.iv_main_adver_close:
			// Closing the ad hides the whole banner layout, not just the image.
			elv_rl.setVisibility(View.GONE);
			break;
		case R.id.iv_main_adver:{
			// The cached list is filled by onAdvertisementResult; with no ad there is nothing to open.
			if(GlobalBeanNoSer.getInstance().adverHc==null||GlobalBeanNoSer.getInstance().adverHc.size()==0)
				break;
			//广告点击次数提取
			Map<String, Object> params = new HashMap<String, Object>();	
			// Click-tracking request; its reply is ignored and it runs before the link is opened.
			params.put("PhoneType", 0);
			// The click record names the device, the city, the cached ad's AdId and the transfer
			// destination.
			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
			params.put("DeviceId",CommonSharedPrefer.getDeviceID(this));
			params.put("CityId", GlobalBean.getInstance().citiId);
			params.put("AdId", GlobalBeanNoSer.getInstance().adverHc.get(0).AdId);
			params.put("AdContent", GlobalBean.getInstance().mTransfer_end);
			// The callback is empty, so the result of the click record never affects what the
			// screen does.
			HttpNetWork netWork = new HttpNetWork(this, new PerformCallBack() {				
				@Override
				public void performDone(Object object, int type) {
				
				}				
			});
			netWork.setObject(new BaseResult());
			netWork.doRequest("http://traffic.example:8070/service3/services/AdvertisementService/clickadvertisement", params, false);
			
			// The first cached ad's PicContent is opened as a URI with ACTION_VIEW, which lets the
			// system pick the app that handles it.
			Uri uri = Uri.parse(GlobalBeanNoSer.getInstance().adverHc.get(0).PicContent);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			}
			break;
		default:
			break;
		}
	};
	
	/**
	 * 组件实例化
	 */
	public void initView() {
		// 按字段名绑定界面组件
				RefreshUtils.initGui(GongJiaoTransferResultActivity.this);
		//标题
        tv_zsgj_title.setText("搜索结果");
		// This screen hides the refresh and map buttons in the title bar.
		tv_zsgj_refresh.setVisibility(View.GONE);
		tv_zsgj_map.setVisibility(View.GONE);
		//组列表数据适配
		mMyTransferAdapter = new MyTransferAdapter(GongJiaoTransferResultActivity.this);
		// The adapter starts empty here; its group list mList is what the click handlers index by
		// group position.
		elv_bus_searchresult.setAdapter(mMyTransferAdapter);
	}
	
	
	/**
	 * 控件点击
	 */
	public void initAction() {
		ll_zsgj_title.setOnClickListener(this);
		iv_main_adver.setOnClickListener(this);
		iv_main_adver_close.setOnClickListener(this);
	}
	/**
	 * Group positions are used as indexes into nextNode, so the list must hold one NodeInfo for
	 * each adapter group in the same order.
	 */
	public void initParams() {
		//接收转车数据
        nextNode= (ArrayList<NodeInfo>)getIntent().getSerializableExtra("nextNode");
	}
	public void initData() {
		//加载控制基类实例化
		mGongJiaoBusStopControl = new GongJiaoBusStopControl(GongJiaoTransferResultActivity.this);
		mSearchBusLocationControl = new SearchBusLocationControl(GongJiaoTransferResultActivity.this);
		// This activity is passed as the listener, so ad replies arrive in onAdvertisementResult.
		mAdvertisementControl=new AdvertisementControl(this,this);
		
	}
	
	//点击list的item操作
	/**
	 * 公交站台到站位置图
	 * @param position 点击的位置
	 */
	public void clickBusStopMap(int position) {
		// Opens the stop view only if the segment's mapTitle matches a LineName in the global line
		// list; if that list is null, a busy message is shown instead.
		MapGroupResult.MapGroupInfo map=mMapGroupInfo.get(position);	
		intent = new Intent(GongJiaoTransferResultActivity.this,
				GongJiaoBusStopActivity.class);
		intent.putExtra("busName", map.mapTitle);
		intent.putExtra("upDownLink", upDownLink);
		// Stays false when no entry in the global line list has this title, and a "no data for
		// this line" message is shown then.
		boolean bIn=false;
		if(GlobalBean.getInstance().mAllBusLineInfo!=null){
		for(int i=0;i<GlobalBean.getInstance().mAllBusLineInfo.size();i++){
			if(map.mapTitle.equals(GlobalBean.getInstance().mAllBusLineInfo.get(i).LineName))
				{
				bIn=true;
				break;
				}
		}
		if(bIn)
			startActivity(intent);
		else
			show_message("暂无该线路公交信息");
		}
		else{
			show_message("服务目前繁忙，请稍后再试!");

		}
	}
	/**
	 * Works out the line name again from the adapter's group at this position rather than using
	 * lineName, so it works for any group; an all-walking group passes an empty name.
	 */
	public void clickBusLineMap(int position) {
		
		//获取组列表公交的线路名,然后传递路线名和position
		String groupLineName="";
		for(int i=0;i<mMyTransferAdapter.mList.get(position).size();i++){		
			if(!"WAKLING".equals(mMyTransferAdapter.mList.get(position).get(i).mapType.toString()))
			{
				groupLineName=mMyTransferAdapter.mList.get(position).get(i).mapTitle;
				break;
			}
		}	
		
		intent = new Intent(GongJiaoTransferResultActivity.this,
				GongJiaoRouteAcitivity.class);
		intent.putExtra("busName", groupLineName);
		intent.putExtra("upDownLink", upDownLink);
		intent.putExtra("position", position);
		startActivity(intent);
	}
	
	//销毁操作
	@Override
	protected void onDestroy() {
		// Resets the click-tracking positions while the activity is being destroyed.
		tag=-1;
		lastClick=-1;
		super.onDestroy();
	}

	/**
	 * Only ReturnCode 0 stores the detail and asks for the stations in the current direction; a
	 * null result or any other code ends the chain with no message.
	 */
	@Override
	public void onSearchBusLineDetail(SearchBusLineDetailResult mSearchBusLineDetailResult) {
		//这里获取公交线路信息并存储
		if(mSearchBusLineDetailResult!=null){
		switch (mSearchBusLineDetailResult.ReturnCode) {
		case 0:
			//加载实时公交的线路编号
			searchBusLineDetailResult=mSearchBusLineDetailResult;
			//获取公交站台点的数据
			mGongJiaoBusStopControl.doSearchBusLineAllStation(GlobalBean.getInstance().citiId,lineName,upDownLink);
			break;
		}
		}
	}

	/**
	 * Finds the boarding stop (mapTop) in the station list and, while the direction is "0", checks
	 * that the alighting stop (mapNode) comes at or after it. It then looks up the boarding stop's
	 * NoID and asks for bus positions.
	 */
	@Override
	public void onSearchBusLineAllStation(
			SearchBusLineAllStationResult mSearchBusLineAllStationResult) {
		//站台信息
		if(mSearchBusLineAllStationResult.items!=null){
			switch (mSearchBusLineAllStationResult.ReturnCode) {
			case 0:
				mSearchBusLineAllStationInfo=mSearchBusLineAllStationResult.items;
				
				//判断所在的路线的上下行车的方向,确定当前所选的站点和底部选择以及列表选择的站点一致
				if(upDownLink.equals("0")){  //上行车
				// Names are compared after removing digits and shortening them: a name longer than
				// 4 characters is cut to its first 4 (e.g. "ABCDE" becomes "ABCD"), and a shorter
				// node name ending in "站" loses that character.
				for(int i=0;i<mSearchBusLineAllStationInfo.size();i++){
					SearchBusLineAllStationResult.SearchBusLineAllStationInfo mStationInfo=mSearchBusLineAllStationInfo.get(i);
					//因为站名设定的字数问题,所以在此做一个筛选,把所有站点、站段名称控制在4个字内.
					if(nodeInfo.mapTop.length()>4)
						nodeInfo.mapTop=nodeInfo.mapTop.substring(0,4);
					else if(nodeInfo.mapTop.endsWith("站"))
						nodeInfo.mapTop=nodeInfo.mapTop.substring(0, nodeInfo.mapTop.length()-1);
					// Station names are trimmed by length only, counted with digits removed, and
					// their digits are removed again at each comparison.
					if(mStationInfo.StationName.replaceAll("\\d+", "").length()>4)
						mStationInfo.StationName=mStationInfo.StationName.substring(0,4);
					
					Log.v("nb3",  nodeInfo.mapTop+"nodeInfo.mapTop"+mStationInfo.StationName+"mStationInfo.StationName");
					// Once the boarding stop matches at index i, the stations from i onward are
					// scanned for the alighting stop.
					if(nodeInfo.mapTop.equals(mStationInfo.StationName.replaceAll("\\d+", "")))
					{
						for(int j=i;j<mSearchBusLineAllStationInfo.size();j++){
							SearchBusLineAllStationResult.SearchBusLineAllStationInfo stationInfo=mSearchBusLineAllStationInfo.get(j);
							//因为站名设定的字数问题,所以在此做一个筛选,把所有站点、站段名称控制在4个字内.
							if(nodeInfo.mapNode.length()>4)
								nodeInfo.mapNode=nodeInfo.mapNode.substring(0,4);
							else if(nodeInfo.mapNode.endsWith("站"))
								nodeInfo.mapNode=nodeInfo.mapNode.substring(0, nodeInfo.mapNode.length()-1);
							if(stationInfo.StationName.replaceAll("\\d+", "").length()>4)
								stationInfo.StationName=stationInfo.StationName.substring(0,4);
							
							if(nodeInfo.mapNode.equals(stationInfo.StationName.replaceAll("\\d+", "")))
							{   
								// A matching alighting stop sets the direction back to "0" and
								// ends the scan; a station that does not match sets "1".
								upDownLink = "0";
								break;
							}
							else{
								//如果无匹配站点,说明是当前公交下行,修改upDownLink,重新请求站点数据
								upDownLink = "1";
								i++;
								continue;
							}
						}
					}
					// When the scan leaves the direction at "1", the stations for direction "1"
					// are requested and the method returns. That reply comes back here and skips
					// the direction block, because upDownLink is no longer "0".
					if(upDownLink.equals("1")&&state==false){
						mGongJiaoBusStopControl.doSearchBusLineAllStation(GlobalBean.getInstance().citiId,lineName,upDownLink);
						state=true;
						return;
					}
				}
				}
				//查找起始站点的编号
				noId = -1;
				// Takes the NoID of the first station whose trimmed, digit-free name equals the
				// trimmed boarding-stop name.
				for(int j=0;j<mSearchBusLineAllStationInfo.size();j++){
					SearchBusLineAllStationResult.SearchBusLineAllStationInfo searchBusLineAllStationInfo = mSearchBusLineAllStationInfo.get(j);
					if(nodeInfo.mapTop.length()>4)
						nodeInfo.mapTop=nodeInfo.mapTop.substring(0,4);
					else if(nodeInfo.mapTop.endsWith("站"))
						nodeInfo.mapTop=nodeInfo.mapTop.substring(0, nodeInfo.mapTop.length()-1);
					if(searchBusLineAllStationInfo.StationName.replaceAll("\\d+", "").length()>4)
						searchBusLineAllStationInfo.StationName=searchBusLineAllStationInfo.StationName.substring(0,4);
					
					if(searchBusLineAllStationInfo.StationName.replaceAll("\\d+", "").equals(nodeInfo.mapTop)){
					 noId = searchBusLineAllStationInfo.NoID;
					break;
					}
				}
					// The bus-position request uses the LineID saved from the detail reply, so the
					// detail reply must have arrived with code 0 first.
					if(noId!=-1){
						mSearchBusLocationControl.doSearchBusLocationResult(GlobalBean.getInstance().citiId, noId,searchBusLineDetailResult.LineID);
					}else{
					show_message("暂无公交实时到站信息...");
				}
				
				break;
			}
		}
	}

	@Override
	public void onSearchBusLocationResult(SearchBusLocationResult mSearchBusLocationResult) {
		// Walks the stations in order, restarting a counter at each station that some bus in this
		// direction is about to reach, and stops at the boarding stop.
		if(mSearchBusLocationResult!=null){
			switch (mSearchBusLocationResult.ReturnCode) {
			case 0:
				searchBusLocationInfo=mSearchBusLocationResult.items;
				if(searchBusLocationInfo!=null){
					// m counts stations from the nearest bus heading in this direction whose next
					// stop is at or before the boarding stop; each such bus resets it to 0, and it
					// stays -1 when there is none.
					// Example: a bus next stopping at station 2 with boarding at station 5 gives
					// 3.
					int m=-1;
					
					//遍历站点,计算最近的实时公交与所选站点之间相隔的站数
					for(int j=0;j<mSearchBusLineAllStationInfo.size();j++){
						SearchBusLineAllStationResult.SearchBusLineAllStationInfo info=mSearchBusLineAllStationInfo.get(j);
						for(int i=0;i<searchBusLocationInfo.size();i++){
							SearchBusLocationResult.SearchBusLocationInfo mInfo=searchBusLocationInfo.get(i);
						// Only buses whose UpDownLink equals the current direction are counted.
						if(upDownLink.equals(mInfo.UpDownLink)&&mInfo.NextStationNo==info.NoID){
							m = 0;
						}
					}
					// If no station has NoID equal to noId, the loop ends without calling
					// addNumber, and the adapter keeps its previous value.
					if(info.NoID==noId){
						noIndex = m;
						mMyTransferAdapter.addNumber(noIndex);
						break;
					}
					// The counter stays -1 until a bus has been seen, then grows by one for each
					// station passed.
					if(m!=-1)
						m++;
				}
			}
				break;
			default:
				break;
			}
		}else{
			// A null reply shows the busy message; any nonzero code is ignored without a message.
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	@Override
	public void onAdvertisementResult(AdvertisementResult advertisementResult) {
		if(advertisementResult!=null){
			switch (advertisementResult.ReturnCode) {
			case 0:
				// The item list is cached even when it is null or empty, and onClick checks the
				// cache before it uses the ad.
				GlobalBeanNoSer.getInstance().adverHc=advertisementResult.items;
				DisplayImageOptions	options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
				if(advertisementResult.items!=null&&advertisementResult.items.size()>0){
				//加载广告图片
				ImageLoaderUtil.loadImage(advertisementResult.items.get(0).PicAdd,  new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
					//加载成功
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The banner only becomes visible once the image has loaded; if loading
						// fails or is cancelled, the layout's visibility is left as it was.
						elv_rl.setVisibility(View.VISIBLE);
					    iv_main_adver.setImageBitmap(loadedImage);
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
				}else{
					// With no ad items, the banner layout is hidden.
					elv_rl.setVisibility(View.GONE);
				}
				break;
			}
		}
	}
}
