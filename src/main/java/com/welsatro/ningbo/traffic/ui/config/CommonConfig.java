/*
 * Holds the app-wide constants. One host, port and private base path are joined into absolute page
 * URLs and into BASE_URL, the services root. Most KEY_*_URL values are relative service paths that
 * begin with a slash and name no host, so they fit directly after BASE_URL; a few are complete
 * URLs or bare page names instead. It also holds the debug and log flags, the version and client
 * codes, the user-facing error texts, the paging sizes and two weather icon tables. Each table has
 * 33 entries: icons 0 to 31 at their own index and an error icon at index 32, in the same order
 * for the white and blue sets.
 */
package com.welsatro.ningbo.traffic.ui.config;

import android.os.Environment;

import com.welsatro.ningbo.traffic.ui.R;

/**
 * String and primitive constants set from literals are compile-time constants, so other classes
 * embed their values and must be recompiled after a change. DEFAULT_BASE_PATH and the icon arrays
 * are computed when the class loads instead.
 */
public class CommonConfig 
{
	

	public static final boolean DEFAULT_DEBUG=false;
	public static final boolean DEFAULT_LOG=true;

	public static final String SERVICE_DAIJIA="代驾";
	public static final String SERVICE_CHE_YANH="车辆养护预约";

	/**
	 * The share customizer hard-codes an icon path under /data/data/ that repeats this package
	 * name, so a rename has to update that literal too.
	 */
	public static final String PACKAGENAME="com.welsatro.ningbo.traffic.ui";
	public static final String LOG_TAG = "nb3";
	public static final String DEFAULT_CACHE_PATH = "cache";
	
	// Web设置
	/** web 路径 */
	private static final String BASE_PATH = "/nbkjt3";
	/**
	 * The only place the host is defined: every absolute URL in this class, BASE_URL included, is
	 * built from it, BASE_HTTP_PORT and the private BASE_PATH.
	 */
	public static final String BASE_HTTP_HOST = "www.transit-portal.example";
	/**
	 * Concatenation turns the int into text, so 8070 gives ":8070" in each URL.
	 */
	public static final int BASE_HTTP_PORT = 8070;
	//点击分享/下载的 下载页地址
	public static final String SHARE_DOWNLOAD_URL="http://"+BASE_HTTP_HOST+":"+BASE_HTTP_PORT+BASE_PATH+"/appShare";
	//安全宝注册页URL
	public static final String ANQUANBAO_URL="http://"+BASE_HTTP_HOST+":"+BASE_HTTP_PORT+BASE_PATH+"/account/safetyLogin.jsp";
	public static final String IMG_ADDRESS_PRE = "http://" + BASE_HTTP_HOST+":"+BASE_HTTP_PORT+BASE_PATH+"/";
	/** WEB 路径 */
	public static final String BASE_URL = "http://" + BASE_HTTP_HOST+":"+BASE_HTTP_PORT+BASE_PATH+"/services";
	
	// 缓存目录
	public static final String DEFAULT_BASE_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/NBKanjiaoTong_3/";
	
	// 设备设置
	public static final String DEFAULT_VERSION_NAME = "V2.13";
	public static final int DEFAULT_PHONE_SYSTEM = 0;
	public static final int CLIENT_TYPE = 1;
	
	/**非正常数据*/
	public static final String ERROR_BAIDU = "数据正在维护中，敬请期待。";
	public static final String ERROR_NULL = "服务目前繁忙，请稍后再试!";
	public static final String ERROR_NOLOCATION="暂无实时公交到站信息";

	// 服务接口
	public static final String KEY_SHUNIU_URL = "/BaseDataService/getroadidentify";//顺牛
	/**
	 * BASE_URL ends in "/services" with no trailing slash, and each service path starts with one.
	 * So BASE_URL followed by KEY_LOGIN_URL gives ".../nbkjt3/services/BaseDataService/login" with
	 * a single slash at the join.
	 */
	public static final String KEY_QUXIAN_URL = "/CityWebService/getcountyidentify";//区县
	public static final String KEY_LOGIN_URL = "/BaseDataService/login";//登录
	public static final String KEY_SENDMESSAGE_URL = "/BaseDataService/sendmessage";//短信
	public static final String KEY_MEMBERREGISTER_URL = "/BaseDataService/postregisterinfo";//会员注册
	/**
	 * This and KEY_SUCEESSPAY_STR are bare page names with no host and no leading slash, so on
	 * their own they are not URLs.
	 */
	public static final String KEY_ERRORPAY_STR = "yizhifupayerror.jsp";//订单生成失败
	/**
	 * Unlike the service paths, these pay URLs already contain the scheme, host and port; putting
	 * BASE_URL in front of them would give a broken address.
	 */
	public static final String KEY_ONRESUT_URL = "http://"+BASE_HTTP_HOST+":"+BASE_HTTP_PORT+BASE_PATH+"/pay/pay_android.jsp";//在线充值地址
	public static final String KEY_PAYINFO_URL = "http://"+BASE_HTTP_HOST+":"+BASE_HTTP_PORT+BASE_PATH+"/pay/pay_3.jsp";//订单快速生成
	public static final String KEY_SUCEESSPAY_STR = "yizhifupaycomplete.jsp";//订单生成成功
	public static final String KEY_TESTPAYINFO_URL = "http://"+BASE_HTTP_HOST+":"+BASE_HTTP_PORT+BASE_PATH+"/pay/simulateThird.jsp";//测试充值链接
	/**
	 * Ends in an open query parameter, so the message value must be appended. It should be
	 * URL-encoded if it can contain spaces, '&' or other reserved characters.
	 */
	public static final String KEY_ERRORPAY_URL="http://"+BASE_HTTP_HOST+":"+BASE_HTTP_PORT+BASE_PATH+"/pay/error.jsp?transMsg=";//到订单失败页面地址
	public static final String KEY_SUCEESSPAY_URL="http://"+BASE_HTTP_HOST+":"+BASE_HTTP_PORT+BASE_PATH+"/pay/success.jsp";//到充值成功页面地址
	public static final String KEY_GETMASSEGE_URL = "/BaseDataService/getmassege";//私信查询
	public static final String KEY_ILLEGAL_QUERY_UNPAY_URL = "/JfkWebServiceGZIP/queryunmanagedbypunishid";//查询某条信息
	public static final String KEY_DELETEMASSEGE_URL = "/BaseDataService/deletemassege";//删除信息
	public static final String KEY_UPDATEMASSEGE_URL = "/BaseDataService/updatemassege";//更新信息
	public static final String KEY_GET_PARK_HOT_AREA_URL = "/TrafficService/getareapark";//停车热点查询
	public static final String KEY_GET_PARK_BY_ID_URL = "/TrafficService/GetPark";//停车位查询
	public static final String KEY_GET_STATION_URL = "/TrafficService/GetStation";
	
	
	//广播推荐
	public static final String KEY_SEARCHBUSRECOMMANDINFO_URL = "/BusService/SearchBusRecommandInfo";//根据区域Id查询该区域内所有定时公交推荐线路
	public static final String KEY_SEARCHBUSLOCATION_URL = "/BusService/SearchBusLocation";//查询指定公交线路公交车辆实时位置
	public static final String KEY_OFFRECOMMAND_URL = "/BusService/OffRecommand";//取消推荐
	public static final String KEY_SHUTDOWNRECOMMAND_URL = "/BusService/ShutDownRecommand";//停止推荐
	public static final String KEY_DELETERECOMMAND_URL = "/BusService/DeleteRecommand";//删除推荐
	
	
	
	/**违章登录*/
	public static final String KEY_ILLEGAL_LOGIN_URL = "/JfkWebService/getlogin";//登录
	public static final String KEY_ILLEGAL_GET_YZM_URL = "/JfkWebService/getidentify";//注册验证码
	public static final String KEY_ILLEGAL_YZM_CHECK_URL = "/JfkWebService/getidentifycheck";//注册检测信息验证
	public static final String KEY_ILLEGAL_RIGISTCHECK_URL = "/JfkWebService/getregisterconfirm";//用户名重复信息
	public static final String KEY_ILLEGAL_RIGIST_URL = "/JfkWebService/getregister";//注册
	public static final String KEY_ILLEGAL_GEREN_MODIFY_CHECK_URL = "/JfkWebService/getalterconfirm";//个人信息修改（检测信息）
	public static final String KEY_ILLEGAL_GEREN_MODIFY_URL = "/JfkWebService/getalter";//个人信息修改（）
	public static final String KEY_ILLEGAL_GET_DRIVER_INFO_URL = "/JfkWebServiceGZIP/getDriverInfo";//获取司机信息
	public static final String KEY_ILLEGAL_FORGET_PWD_URL = "/JfkWebService/forget";//忘记密码
	public static final String KEY_ILLEGAL_MODIFY_PWD_URL = "/JfkWebService/updatePwd";//修改密码
	
	//用户行为
	public static final String KEY_POST_ACTION_URL = "/BaseDataService/postuseraction";
	public static final String KEY_GETALLVIDEO_URL = "/BaseDataService/getallvideo";//监控列表
	public static final String KEY_POST_MODULE_ACTION_URL = "/BaseDataService/postmoduleaction";//用户行为（模块）
	public static final String KEY_SERVICETYPT_URL = "/BaseDataService/getservicetype";//服务网点
	public static final String KEY_GETALLBUSLINE_URL = "/BusService/GetAllBusLine";//公交的所有目录
	public static final String KEY_GET_BUSINFO_URL = "/StationService/getLDBusInfo";//当前公交信息
	public static final String KEY_GET_LONGDISTANCEBUS_URL = "/StationService/getLDBusStation";//当前公交站信息
	public static final String KEY_GETVEHICLEORDERINFO_PAGE_URL = "/MaintenanceService/getvehicleorderinfo_page";//车辆养护订单列表
	public static final String KEY_VEHICLEORDERSERVICE_URL = "/MaintenanceService/vehicleorderservice";//预约养护车辆
	public static final String KEY_CANCELORDER_URL = "/BaseDataService/cancelorder";//取消代驾
	public static final String KEY_POSTRECOMMANDACTION_URL = "/BusService/PostRecommandAction";//定时公交行为信息
	public static final String KEY_ILLEGAL_QUERY_URL = "/JfkWebServiceGZIP/queryunmanaged";//查询信息（不提供查询支付状态）
	public static final String KEY_ILLEGAL_CAR_PREDEAL_URL = "/JfkWebServiceGZIP/foremanage";
	public static final String KEY_ILLEGAL_DEAL_URL = "/JfkWebServiceGZIP/manageillegalrecord";//代办论述
	public static final String KEY_ILLEGAL_PAY_URL = "/JfkWebServiceGZIP/paymoney";//支付方式
	public static final String KEY_ILLEGAL_POST_PAY_RESULT_URL = "/JfkWebServiceGZIP/postpayresult";//充值结果
	//客户端统计
	public static final String KEY_PostBusStationFavorites_URL = "/StatisticsService/postbusstationfavorites";//公交站点收藏
	public static final String KEY_PostBuslineQuery_URL = "/StatisticsService/postbuslinequery";//公交线路收集 
	public static final String KEY_PostPay_URL = "/StatisticsService/postpay";//充值交易 
	public static final String KEY_PostServiceNodescan_URL = "/StatisticsService/postservicenodescan";//网点扫描
	
	//车辆养护
	public static final String KEY_VEHICLEPUSHSCORE_URL = "/MaintenanceService/vehiclepushscore";//车辆评价
	public static final String KEY_VEHICLEAPPRAISE_URL = "/MaintenanceService/getvehicleappraise";//查看评价
	/**
	 * This constant and KEY_VEHICLESHOPBYNAME_URL on the next line hold the same path. They are
	 * still separate constants, so editing one leaves the other unchanged.
	 */
	public static final String KEY_VEHICLESERVICESHOP_URL = "/MaintenanceService/getvehicleserviceshop";//网点查询
	public static final String KEY_VEHICLESHOPBYNAME_URL = "/MaintenanceService/getvehicleserviceshop";//店名查询
	public static final String KEY_VEHICLEORDER_URL = "/MaintenanceService/getvehicleorderinfo";//当前订单

	public static final String KEY_MEMBER_REGIST_URL = "/BaseDataService/memberRegist";//注册
	public static final String KEY_MEMBER_CANCEL_URL = "/BaseDataService/memberCancel";//注消
	


//	车辆档案
	public static final String KEY_GET_DriverLicenseLower_URL = "/VehicleWebService/lower";//遗失申请
	public static final String KEY_GET_DriverLicenseReissue_URL = "/VehicleWebService/replaceVNO";//驾证补换证业务申请
	public static final String KEY_GET_DriverLicenseContactCahnge_URL = "/VehicleWebService/vPhoneChanage";//驾证联系方式变更
	public static final String KEY_GET_MotorContactChange_URL = "/VehicleWebService/allPhoneChange";//行车证联系方式变更
	public static final String KEY_GET_MotorReissuePlate_URL = "/VehicleWebService/changeAllNo";//补发新号牌
	public static final String KEY_GET_CarCheckDelegate_URL = "/VehicleWebService/okFlg";//交检代办告知
	
//	驾考预约
	public static final String KEY_GET_DATETIMECHECK_URL = "/DrivingTestService/DatetimeCheck";//选择考试日期之前
	public static final String KEY_GET_EXAMADDRESS_URL = "/DrivingTestService/getExamAddress";//考试地址
	public static final String KEY_GET_SUBMITAPPOINTMENT_URL = "/DrivingTestService/SubmitAppointment";//考试预约提交
	


	/**公交站点*/
	public static final String KEY_GET_THIRTYAPP_URL = "/StationService/getThirtyApp";//星级推荐
	public static final String KEY_GET_ARROUNDBIKE_URL = "/StationService/getArroundBike";//公共自行车点
//线路查询
	public static final String KEY_SEARCHBUSINFO_URL = "/BusService/SearchBusInfo";//包含起始站 终点站 运营时间
	public static final String KEY_SEARCHBUSLINEDETAIl_URL = "/BusService/SearchBusLineDetail";
	
//站点查询	
	public static final String KEY_ARROUNDBUSSTATIONALLLINE_URL = "/BusService/ArroundBusStationAllLine";
	public static final String KEY_SEARCHBUSSTATIONALLLINE_URL = "/BusService/SearchBusStationAllLine";
	public static final String KEY_SEARCHBUSLINEALLSTATION_URL = "/BusService/SearchBusLineAllStation";
	public static final String KEY_SEARCHBUSSTATION_URL = "/BusService/SearchBusStation";
//	实时到站查询
	public static final String KEY_SEARCHNEXTBUSLOCATION_URL = "/BusService/SearchNextBusLocation";
	public static final String KEY_SEARCHNEARESTBUSLOCATION_URL = "/BusService/SearchNearestBusLocation";
	
	public static final String KEY_ROADSIDEVIDEO_URL = "/TrafficService/RoadSideVideo";
	public static final String KEY_ROADSIDEPARK_URL = "/TrafficService/RoadSidePark";
	
//	公用
	public static final String KEY_CLICKADVERTISEMENT_URL = "/AdvertisementService/clickadvertisement";
	public static final String KEY_GETADVERTISEMENT_URL = "/AdvertisementService/getadvertisement";
	
	public static final String KEY_GET_SubwayBaseInfo_URL = "/MetroService/getrailinfo";
	public static final String KEY_GET_SubwaySceneryInfo_URL = "/MetroService/getrailsence";
	public static final String KEY_GET_SubwayPriceInfo_url = "/MetroService/getrailprice";
	public static final String KEY_GET_SubwayRoundStationInfo_URL = "/MetroService/getstationinfo";
	
//代驾
	public static final String KEY_DAIJIA_LOCATION_POST_URL = "/DaijiaWebService/postlocation";
	public static final String KEY_DAIJIA_SHOP_URL = "/DaijiaWebService/getdriverserviceshop";
	public static final String KEY_DAIJIA_DRIVER_INFO_URL = "/DaijiaWebService/getdriverinfo"; 
	public static final String KEY_DAIJIA_PINGJIA_URL = "/DaijiaWebService/driverpushscore";
	public static final String KEY_DAIJIA_EVELUATION_URL = "/DaijiaWebService/getdriverappraise";
	public static final String KEY_DAIJIA_YUYUE_URL = "/DaijiaWebService/driverorderservice";
	public static final String KEY_DAIJIA_YIYUE_URL = "/DaijiaWebService/getdriverorderinfo_page";
	public static final String KEY_DAIJIA_SAFE_POST_URL = "/DaijiaWebService/postsafetyaccount";
	//天气预报	
	public static final String KEY_WEATHER_URL = "/WeatherService/getweatherforecast";
	
	/**
	 * The same page size is also kept as the string PAGE_SIZE ("20"). The two constants are not
	 * linked, so changing one does not change the other.
	 */
	public static  final int DEFAULT_PAGE_COUNT = 20;
	
	//记录分页时，每页的条数
	public static final String PAGE_SIZE = "20";
	
	/** 天气图片 白色 */
	public static final int[] WHEATHER_IMG_WHITE = new int[] { R.drawable.w0,
			R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4,
			R.drawable.w5, R.drawable.w6, R.drawable.w7, R.drawable.w8,
			R.drawable.w9, R.drawable.w10, R.drawable.w11, R.drawable.w12,
			R.drawable.w13, R.drawable.w14, R.drawable.w15, R.drawable.w16,
			R.drawable.w17, R.drawable.w18, R.drawable.w19, R.drawable.w20,
			R.drawable.w21, R.drawable.w22, R.drawable.w23, R.drawable.w24,
			R.drawable.w25, R.drawable.w26, R.drawable.w27, R.drawable.w28,
			R.drawable.w29, R.drawable.w30, R.drawable.w31,R.drawable.werror };
	
	/** 天气图片蓝色 */
	public static final int[] WHEATHER_IMG_BLUE = new int[] { R.drawable.b0,
			R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4,
			R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8,
			R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12,
			R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16,
			R.drawable.b17, R.drawable.b18, R.drawable.b19, R.drawable.b20,
			R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24,
			R.drawable.b25, R.drawable.b26, R.drawable.b27, R.drawable.b28,
			R.drawable.b29, R.drawable.b30, R.drawable.b31,R.drawable.b_error };
}
