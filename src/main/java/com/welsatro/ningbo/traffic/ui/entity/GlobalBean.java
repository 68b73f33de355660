/*
 * Process-wide, serializable store of user, city, location, service and screen state, reached
 * through the lazily created singleton from getInstance. All fields are public and mutable, and
 * only getInstance and setInstance are synchronized, so code that shares fields across threads
 * must order its own reads and writes. setInstance swaps the static instance, and every later
 * getInstance call returns the object that was passed in.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GlobalBean implements Serializable {

    private static final long serialVersionUID = 8480446726684140555L;

    /**
     * Static, so it is not written out when a GlobalBean is serialized.
     */
    private static GlobalBean instance = null;

	/**
	 * Static counter shared by every instance and not serialized with them.
	 */
	public static int traffic_statistics_sum = 0;

	public String phoneNumber = "";

	/** 当前用户名 */
    public String userName = "";

	/** 当前用户是否第一次 */
	public boolean isFirst = false;

	/** 用户 */
	public LoginResult loginResult = new LoginResult();

	/** 代驾用户评价 */
	public ArrayList<DaiJiaEvaluation.DaiJiaEvaluationItem> daiJiaEvaluations = new ArrayList<DaiJiaEvaluation.DaiJiaEvaluationItem>();

	/** 代驾评论: id - value */
	public HashMap<String, String> daiJiaEvaluationMap = new HashMap<String, String>();

    /** 城市调度中心服务Id */
    public String citiId = "21";

	/** 城市名称 */
	public String cityName = "\u5b81\u6ce2";

	/** 城市区县数据 */
	public ArrayList<QuXianResult.QuxianItem> curQuXianList = new ArrayList<QuXianResult.QuxianItem>();

	/** 登录用户名 */
	public String account;

	/** 登陆密码 */
	public String password;

	public String name;

	public String phone;

	public String cashCardId;

	/** 纬度 */
	public double lat;

	/** 经度 */
	public double lon;

	/** 确认密码 */
	public String confirmpassword;

	/** 驾驶人 */
	public String driverid;

	/** 驾驶证档案号 */
	public String driverdocumentid;

	/** 临时号牌 */
	public String accountNo;

	/** 违法手机号 */
	public String fmkphonenumbervl;

	/** 身份证 */
	public String idCard;

	/** 联系电话 */
	public String linkphone;

	/** 违法手机号 */
	public String linkphonevl;

	/** 车架号 */
	public String driveridvl;

	/** 当前预约日期 2013-12-04 */
	public String chooseDate;

	/** 当前预约时间 11:00 */
	public String chooseTime;

	/** 房间号地址 */
	public ExamAddressResult.ExamAddressInfo roomInfoItem;

	/** 考试地址名称 */
	public String roomname;

	public VehicleServiceShop serviceShopResult;

	/** 小l列表当前点数据 */
	public VedioResult.VideoItem cur_point = null;

	/** 摄像头数据集合 */
	public LinkedList<VedioResult.VideoItem> curCityVideoList;

	/** 标记是否从路线来的收藏操作 */
	public int isRouteCollectVideo = 0;

	/** 当前一级服务Id */
	public String typeIdOne;

	/** 代乘类型 */
	public ArrayList<ServiceType.ServiceTypeInfo> serviceTypeInfo = new ArrayList<ServiceType.ServiceTypeInfo>();

	/** 二级服务类别 */
	public String typeIdTwo = "";

	public String typeNameTwo = "";

	/** 公交换乘起点 */
	public String mTransfer_start = "";

	/** 公交换乘终点 */
	public String mTransfer_end = "";

	/** 选择违中地点 */
	public int illagalPayType = 0;

	public String StationName;

	/**
	 * List of groups, each group an ArrayList of MapGroupInfo; the outer list starts empty.
	 */
	public List<ArrayList<MapGroupResult.MapGroupInfo>> mList = new ArrayList<ArrayList<MapGroupResult.MapGroupInfo>>();

	public boolean bYanghu;

	/** 是否正在预约 */
	public int yuyue = -1;

	public String yuYueSearch;

	public boolean bYanghuClose = false;

    /** 沿线搜索 */
    public boolean isAlertInfo;
	/** 公交信息 */
    public ArrayList<AllBusLineInfo> mAllBusLineInfo;

	/** 天气 */
    public ArrayList<WeatherForeCast.WeatherInfo> mWeatherInfo = new ArrayList<WeatherForeCast.WeatherInfo>();

    /**
     * This list and the map below duplicate the fields of CollectBusStopPerference; both start
     * empty.
     */
    public List<ParkResultBean.ParkInfo> busStopBean = new ArrayList<ParkResultBean.ParkInfo>();

    public HashMap<String, Boolean> isCollectBusStop = new HashMap<String, Boolean>();

    /** 视频 */
    public String shiPingId = "0";

	/** 地图zoom */
	public float mapZoom = 16.0f;
	/** 流量 */
	public int flowRate = 0;

	/** 公交label */
	public String LineName = "";

	/** 公交label */
	public String upDownLink = "";

	/** 分享页面 */
	public int mainId = 0;

	/** 车务预约权限 */
	public boolean vpState = false;

	/** 主页面刷新 关注 */
	public boolean mainRefreshGj = false;

	/** app下载（二维码，摇一摇） */
	public boolean mDownloadApp = false;

	/** app下载 */
	public boolean mDownloadAppHK = false;

	/** 注销 */
	public String mCanclePhone = "";
	public String mCancleYanZhenMa = "";

	/** 注册 */
	public String mRegistPhone = "";
	public String mRegistName = "";
	public String mRegistYanZhenMa = "";
	
	/**
	 * Private, so outside this class getInstance is the only way to obtain an instance.
	 */
	private GlobalBean() {
	}
	
	/**
	 * Synchronized so that two threads calling it at the same moment cannot each create their own
	 * instance.
	 */
	public static synchronized GlobalBean getInstance() {
		if (null == instance) {
			instance = new GlobalBean();
		}
		return instance;
	}

	/**
	 * An instance method, so the caller needs some GlobalBean in hand to call it. Passing null
	 * makes the next getInstance build a new, empty bean.
	 */
	public synchronized void setInstance(GlobalBean globalBean) {
		instance = globalBean;
	}

	// 获取代乘Id
	public String getServceTypeId(String myServiceType) {
		// Returns an empty string when serviceTypeInfo is empty or no name matches. A null
		// myServiceType throws NullPointerException as soon as the list has an entry.
		String serviceTypeId = "";
		for (ServiceType.ServiceTypeInfo typeInfo : serviceTypeInfo) {
			if (myServiceType.equals(typeInfo.ServiceTypeName)) {
				// The loop does not break, so with duplicate names the id of the last matching
				// entry wins; for names A, B, A with ids 1, 2, 3, "A" yields 3.
				serviceTypeId = typeInfo.ServiceTypeId;
			}
		}
		return serviceTypeId;
	}

}
