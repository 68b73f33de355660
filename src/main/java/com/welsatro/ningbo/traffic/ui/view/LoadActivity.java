/*
 * Runs the launch screen: it records the screen size, loads stored preferences and, only when the
 * network check passes, starts requests for advertisements, one-time bus station data, login and
 * the uninstall hook. Each reply comes back through a callback method here. Login leads either to
 * an update dialog or to the road video request, and a successful video reply is the only path
 * that opens the next screen and finishes this one. The advertisement replies fill shared
 * singletons with images that load in the background, separate from that navigation chain.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.control.LoginResultControl;
import com.welsatro.ningbo.traffic.ui.control.RoadVedioControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult.AdvertisementBean;
import com.welsatro.ningbo.traffic.ui.entity.BusArrTiXing;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.GongJiaoPerference;
import com.welsatro.ningbo.traffic.ui.entity.LoginResult;
import com.welsatro.ningbo.traffic.ui.entity.Station;
import com.welsatro.ningbo.traffic.ui.entity.VedioADBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.entity.WeatherForeCast;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.ILoginResult;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadVideo;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.mmg.uninstalled.Uninstalled;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.ioc.IocContainer;

/**
 * Acts as the callback target for the login, road video and advertisement controls and for two
 * direct HTTP requests, so replies arrive in whatever order the network returns them.
 */
public class LoadActivity extends BaseActivity implements ILoginResult, IRoadVideo,
        IAdvertisement, PerformCallBack {

    /**
     * Loaded in onCreate before initView reads isFirst; committed after the station fetch and
     * again after a successful video reply.
     */
    private GlobalPerference globalPerference;

    private TextView progressText;

    /**
     * Created in initView; its reply arrives in onLoginResult.
     */
    private LoginResultControl mLoginResultControl;
    /**
     * Created only inside the network branch of initView, after the login request is sent;
     * onLoginResult and the update dialog's cancel button both call doVideoRequest on it.
     */
    private RoadVedioControl mVedioControl;

    private AdvertisementControl mAdvertisementControl;

    /**
     * Kept so the optional-update dialog's cancel button can still store the login details after
     * onLoginResult has returned.
     */
    LoginResult mLoginResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load);
        // Reads the real display size of the current window; the two doubles below are used only
        // for logging.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double width_px = dm.widthPixels;
        double height_px = dm.heightPixels;

        // Stores the pixel size on the shared app object so later screens can read it without
        // measuring again.
        app.width_px = dm.widthPixels;
        app.height_px = dm.heightPixels;
        Log.v("wzy", "width_px=" + width_px);
        Log.v("wzy", "height_px=" + height_px);

        // Must be loaded before initView, because initView branches on isFirst.
        globalPerference = IocContainer.getShare().get(GlobalPerference.class);
        globalPerference.load();

        initView();


    }

    public void initView() {
        // Loaded before any request is sent, so the station list it holds can be appended to when
        // the station reply arrives.
        mGongJiaoPerference = IocContainer.getShare().get(GongJiaoPerference.class);
        mGongJiaoPerference.load();
        progressText = (TextView) findViewById(R.id.progressText);

        // Both controls are built before the network check, but only used inside it.
        mLoginResultControl = new LoginResultControl(this);
        mAdvertisementControl = new AdvertisementControl(this, this);

        // If the check fails, no request is sent and nothing ever leaves this screen, because
        // navigation happens only in onVideoResult.
        if (CheckNetwork()) {

            // 0 视屏大广告
            mAdvertisementControl.doAdvertisement("0", "0", "");

            // isFirst starts false, so the station recommendation fetch runs once; the callback
            // sets it to true and commits it.
            if (!globalPerference.isFirst) {
                // PhoneType 0 and the device IMSI identify the caller; CityId comes from the
                // shared GlobalBean rather than the fixed value used by the advertisement
                // requests.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("PhoneType", 0);
                params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
                params.put("CityId", GlobalBean.getInstance().citiId);

                // get station dat from server
                HttpNetWork netWork = new HttpNetWork(this, new PerformCallBack() {
                    @Override
                    public void performDone(Object object, int taskType) {

                        // Set before the reply is checked, so a null or empty reply still marks
                        // the fetch as done and it is not repeated on later launches.
                        globalPerference.isFirst= true;
                        BusArrTiXing busArrTiXing = (BusArrTiXing) object;
                        // A null reply, a null item list or an empty list skips the copy loop; the
                        // commits below still run.
                        if (busArrTiXing != null && busArrTiXing.items != null && busArrTiXing.items.size() > 0) {

                            for (int i = 0; i < busArrTiXing.items.size(); i++) {
                                // StationInfo is an inner class of Station, so a new Station
                                // instance is needed just to create each record.
                                mStationInfo = new Station().new StationInfo();
                                mStationInfo.StationID = busArrTiXing.items.get(i).StationId;
                                mStationInfo.StationName = busArrTiXing.items.get(i).StationName;
                                mStationInfo.upDownLink = busArrTiXing.items.get(i).Direction;
                                mStationInfo.busNoid = busArrTiXing.items.get(i).NoID;
                                mStationInfo.busLineId = busArrTiXing.items.get(i).LineId;
                                mStationInfo.StationNumber = busArrTiXing.items.get(i).RecommandId;
                                mStationInfo.StationTime = busArrTiXing.items.get(i).StartTime;
                                // Only the exact string "1" turns the reminder on (isClock true,
                                // clockId 1); any other value gives false and 0.
                                if (busArrTiXing.items.get(i).IfOpen.equals("1")) {
                                    mStationInfo.isClock = true;
                                    mStationInfo.clockId = 1;
                                } else {
                                    mStationInfo.isClock = false;
                                    mStationInfo.clockId = 0;
                                }
                                mStationInfo.BusDirection = busArrTiXing.items.get(i).DirectionStation;
                                mStationInfo.busLineId = busArrTiXing.items.get(i).LineId;
                                mStationInfo.LineName = busArrTiXing.items.get(i).LineName;

                                // Each digit found in PierodTime marks one slot of clickState: "7"
                                // marks slot 0 and "1" through "6" mark the slots with the same
                                // number. For example, "7135" sets slots 0, 1, 3 and 5 and leaves
                                // 2, 4 and 6 unchanged.
                                if (busArrTiXing.items.get(i).PierodTime.contains("7")) {
                                    mStationInfo.clickState[0] = true;
                                }
                                if (busArrTiXing.items.get(i).PierodTime.contains("1")) {
                                    mStationInfo.clickState[1] = true;
                                }
                                if (busArrTiXing.items.get(i).PierodTime.contains("2")) {
                                    mStationInfo.clickState[2] = true;
                                }
                                if (busArrTiXing.items.get(i).PierodTime.contains("3")) {
                                    mStationInfo.clickState[3] = true;
                                }
                                if (busArrTiXing.items.get(i).PierodTime.contains("4")) {
                                    mStationInfo.clickState[4] = true;
                                }
                                if (busArrTiXing.items.get(i).PierodTime.contains("5")) {
                                    mStationInfo.clickState[5] = true;
                                }
                                if (busArrTiXing.items.get(i).PierodTime.contains("6")) {
                                    mStationInfo.clickState[6] = true;
                                }


                                mStationInfo.IfLastOpen = busArrTiXing.items.get(i).IfLastOpen;

                                Log.e("到站提醒","-----"+busArrTiXing.items.get(i).NumOfBefore);
                                mStationInfo.busnumOfBefore = busArrTiXing.items.get(i).NumOfBefore;
                                mStationInfo.busPierodTime = busArrTiXing.items.get(i).PierodTime;
                                mStationInfo.FISREPEAT = busArrTiXing.items.get(i).FISREPEAT;
                                mStationInfo.StartTime = busArrTiXing.items.get(i).StartTime;
                                mStationInfo.PhoneNumber = busArrTiXing.items.get(i).PhoneNumber;
                                // Appends to the list loaded from preferences; each iteration adds
                                // a fresh StationInfo, so the field only ever refers to the last
                                // one.
                                mGongJiaoPerference.station.add(mStationInfo);
                            }
                        }
                        // Station data is saved before the isFirst flag, and both are saved even
                        // when nothing was added.
                        mGongJiaoPerference.commit();
                        globalPerference.commit();
                    }
                });

                // The prototype object given here matches the BusArrTiXing cast in the callback
                // above.
                netWork.setObject(new BusArrTiXing());
                netWork.doRequest("http://www.traffic.example:8070/traffic3/services/BusService/SearchBusRecommandInfo", params, false);
            } else {


                // On launches after the first, the station fetch is skipped and imsiGongJiao runs
                // instead.
                imsiGongJiao();
            }

            // Starts the chain that ends in onLoginResult, then onVideoResult, then the next
            // screen.
            mLoginResultControl.doLoginRequest();

            mVedioControl = new RoadVedioControl(this, this);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("PhoneType", 0);
            params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));

            // A missing device ID is sent as an empty string instead of null.
            String deviceId = CommonSharedPrefer.getDeviceID(mContext);

            if (deviceId == null) {
                deviceId = "";
            }

            params.put("DeviceId", deviceId);
            params.put("CityId", "21");// 现在只有宁波市
            params.put("AdPosition", "5");
            params.put("AdType", "0");
            params.put("AdContent", "");

            // Type 0 here and type 1 below match the two cases in performDone's switch, which
            // tells the position "5" reply from the position "6" reply; this activity handles
            // both.
            HttpNetWork netWork = new HttpNetWork(this, this);
            netWork.setType(0);
            netWork.setObject(new AdvertisementResult());
            netWork.doRequest("http://www.traffic.example:8070/traffic3/services/AdvertisementService/getadvertisement", params, false);

            // 视屏底部广播 6
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("PhoneType", 0);
            params1.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
            deviceId = CommonSharedPrefer.getDeviceID(mContext);
            if (deviceId == null) {
                deviceId = "";
            }
            params1.put("DeviceId", deviceId);
            params1.put("CityId", "21");// 现在只有宁波市
            params1.put("AdPosition", "6");
            params1.put("AdType", "0");
            params1.put("AdContent", "");

            HttpNetWork netWork2 = new HttpNetWork(this, this);
            netWork2.setType(1);
            netWork2.setObject(new AdvertisementResult());
            netWork2.doRequest("http://www.traffic.example:8070/traffic3/services/AdvertisementService/getadvertisement", params1, false);

            /*检测设备卸载*/
            uninstalledObserver();

        }
    }

    /**
     * 检测设备卸载
     */
    private void uninstalledObserver() {
        // A private preferences file holds one flag, so the uninstall hook is set up only once per
        // installation's stored data.
        SharedPreferences mSharedPreferences = getSharedPreferences("uo", 0);
        boolean flag = mSharedPreferences.getBoolean("flag", false);
        if (flag) {
            LogUtil.v("卸载监听已开启 无需重复");
        } else {
            Uninstalled uninstalled = new Uninstalled();
            // Passes the app's data directory, the request path with IMSI and device ID as query
            // values, and the host and port separately to UninstalledReport.
            String packgeName = "/data/data/com.welsatro.ningbo.traffic.ui";
            String url = "/traffic3/services/BaseDataService/postuseraction?PhoneType=0&Imsi="
                    + CommonSharedPrefer.getDeviceIMSI(this) + "&DeviceId="
                    + CommonSharedPrefer.getDeviceID(this) + "&ClientType=1&ActionType=5&UserContent= ";
            String ip = "www.traffic.example";
            int port = 8070;

            // Below API 17 there is no per-user serial to pass, so null is sent; from 17 on, the
            // current user's serial is looked up first.
            if (Build.VERSION.SDK_INT < 17) {
                uninstalled.UninstalledReport(null, packgeName, url, ip, port);
            } else {
                String userSerial = getUserSerial();
                uninstalled.UninstalledReport(userSerial, packgeName, url, ip, port);
            }

            // The flag is written only after UninstalledReport returns, so an exception thrown
            // from that call leaves it false and setup is tried again on the next launch.
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putBoolean("flag", true);
            mEditor.commit();
        }
    }

    private String getUserSerial() {
        // "user" is the name of the UserManager system service; without it there is no serial to
        // look up.
        Object userManager = getSystemService("user");
        if (userManager == null) {
            Log.d("wwq", "no user manager");
            return null;
        }

        try {
            // Reflection calls Process.myUserHandle and then UserManager.getSerialNumberForUser
            // with that handle, and the result is the serial as a decimal string.
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", new Class[] {});
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, new Object[] {});
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser",
                    new Class[] { myUserHandle.getClass() });
            // The reflected call returns a boxed Long, which is unboxed and then turned into text.
            long userSerial = (Long) getSerialNumberForUser.invoke(userManager,
                    new Object[] { myUserHandle });

            return String.valueOf(userSerial);
        } catch (NoSuchMethodException e) {
            LogUtil.e(e.toString());
        } catch (IllegalArgumentException e) {
            LogUtil.e(e.toString());
        } catch (IllegalAccessException e) {
            LogUtil.e(e.toString());
        } catch (InvocationTargetException e) {
            LogUtil.e(e.toString());
        }
        // Reached only after one of the four caught reflection exceptions has been logged; callers
        // then pass null as the serial.
        return null;
    }

    @Override
    public void onLoginResult(LoginResult mLoginResult) {
        // A null result means no usable reply: a busy message is shown and no video request is
        // made, so the screen stays.
        if (mLoginResult != null) {
            this.mLoginResult = mLoginResult;
            // Only LoginStatue 0 stores the user details in GlobalBean and preferences; any other
            // status shows the server's message.
            switch (mLoginResult.LoginStatue) {
                case 0:
                    //登录成功
                    int versionstates = mLoginResult.VersonStatue;
                    GlobalBean.getInstance().loginResult = mLoginResult;
                    // 登录成功 用户电话赋值
                    GlobalBean.getInstance().phoneNumber = mLoginResult.PhoneNumberContact;
                    CommonSharedPrefer.put(this, "PhoneNumber", mLoginResult.PhoneNumberContact);
                    GlobalBean.getInstance().userName = mLoginResult.LoginName;

                    // Any non-zero version status goes to the dialog instead of the video request;
                    // null download address and update text become empty strings first.
                    if (mLoginResult.VersonStatue != 0) {
                        String updateUrl = TextUtils.isEmpty(mLoginResult.DownloadAdd) ? "" : mLoginResult.DownloadAdd;
                        String UpDateContext = TextUtils.isEmpty(mLoginResult.Updateconten) ? "" : mLoginResult.Updateconten;
                        showUpdateDialog(updateUrl, mLoginResult.VersonStatue, UpDateContext);
                    } else {
                        // With no update pending, this request is what eventually leads
                        // onVideoResult to open the next screen.
                        mVedioControl.doVideoRequest(0, GlobalBean.getInstance().citiId);
                    }
                    break;
                // A failed login never requests video by itself; only the optional-update cancel
                // button below can still continue.
                default:
                    show_message(mLoginResult.ReturnMessage);
                    if (mLoginResult.VersonStatue != 0) {
                        String updateUrl = TextUtils.isEmpty(mLoginResult.DownloadAdd) ? "" : mLoginResult.DownloadAdd;
                        String UpDateContext = TextUtils.isEmpty(mLoginResult.Updateconten) ? "" : mLoginResult.Updateconten;
                        showUpdateDialog(updateUrl, mLoginResult.VersonStatue, UpDateContext);
                    }
                    break;
            }
        } else {
            show_message("服务目前繁忙，请稍后再试!");
        }
    }

    @Override
    public void onWheatherForeCast(WeatherForeCast mWheatherForeCast) {

    }

    /**
     * 升级提示
     *
     * @param url
     * @param VersonStatue
     */
    public void showUpdateDialog(final String url, int VersonStatue, String Updateconten) {
        // Only values 1 and 2 show a dialog; any other non-zero value shows nothing and, coming
        // from onLoginResult, starts no video request, so the screen stays.
        if (VersonStatue == 1) {
            // 如果为1是选择性升级

            new AlertDialog.Builder(this)
                    .setTitle("升级提示:")
                    .setMessage("您好，检查到您的软件有新版本，是否更新？\n" + "更新内容：" + Updateconten)
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // An empty or null address shows an error message; otherwise
                                    // ACTION_VIEW hands the address to whatever app handles it,
                                    // and the dialog closes without a video request.
                                    if (url != null && !"".equals(url)) {
                                        Intent downloadIntent = new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(url));
                                        startActivity(downloadIntent);
                                    } else {
                                        show_message("非法升级安装包下载链接");
                                    }

                                }

                            })

                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 点击取消

                                    GlobalBean.getInstance().loginResult = mLoginResult;
                                    // 用户电话赋值
                                    GlobalBean.getInstance().phoneNumber = mLoginResult.PhoneNumberContact;
                                    // Cancel repeats the steps of a successful login using the
                                    // stored mLoginResult and continues to the video request, even
                                    // when the login status was not 0.
                                    CommonSharedPrefer.put(LoadActivity.this, "PhoneNumber", mLoginResult.PhoneNumberContact);
                                    GlobalBean.getInstance().userName = mLoginResult.LoginName;
                                    mVedioControl.doVideoRequest(0,
                                            GlobalBean.getInstance().citiId);
                                }

                            }).show();
        } else if (VersonStatue == 2) {
            // 如果为2是强制升级

            new AlertDialog.Builder(this)
                    .setTitle("升级提示:")
                    .setMessage("您好，检查到您的软件有新版本，是否更新？\n" + "更新内容：" + Updateconten)
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                // The forced dialog has no cancel button and cannot be dismissed,
                                // so the user cannot get from it to the video request or to the
                                // next screen.
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (url != null && !"".equals(url)) {
                                        Intent downloadIntent = new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(url));
                                        startActivity(downloadIntent);
                                    } else {
                                        show_message("非法升级安装包下载链接");
                                    }
                                }

                            })
                    // 此处不需要取消事件
                    .show();
        }

    }

    @Override
    public void onVideoResult(VedioResult mVedioResult) {
        // Only ReturnCode 0 moves on; other codes do nothing and a null reply shows the busy
        // message.
        if (mVedioResult != null) {
            switch (mVedioResult.ReturnCode) {
                case 0:
                    // The video list is published to GlobalBean before the next screen starts, so
                    // that screen can read it.
                    GlobalBean.getInstance().curCityVideoList = mVedioResult.items;

                    // A stored version that differs from the running one, including the very first
                    // launch if nothing was stored, opens GuideActivity; otherwise style 1 picks
                    // MainActivity and any other value picks MainStyle2Activity.
                    if (!globalPerference.version.equals(CommonSharedPrefer.getVersion(LoadActivity.this))) {
                        Intent intent = new Intent(LoadActivity.this, GuideActivity.class);
                        startActivity(intent);
                    } else {
                        if (globalPerference.style == 1) {
                            intent = new Intent(LoadActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(LoadActivity.this, MainStyle2Activity.class);
                            startActivity(intent);
                        }
                    }

                    // The running version is saved after the check, so the guide shows once for
                    // each version change.
                    globalPerference.version = CommonSharedPrefer.getVersion(LoadActivity.this);
                    globalPerference.commit();

                    // Finishing removes the launch screen from the back stack.
                    this.finish();
                    break;
                default:

                    break;
            }
        } else {
            show_message("服务目前繁忙，请稍后再试!");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {

    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    public void performDone(Object object, int requestCode) {
        // Both request types were given AdvertisementResult prototypes, so the cast holds for
        // either code; a null reply is ignored.
        AdvertisementResult mAdvertisement = (AdvertisementResult) object;
        if (mAdvertisement != null) {
            switch (requestCode) {
                case 0:

                    // Resets the shared video advertisement to an empty bean, so until an image
                    // loads, readers see a bean without a bitmap.
                    VedioADBean.getInstance().vedioAdvertisementBean = new AdvertisementResult().new AdvertisementBean();
                    final ArrayList<AdvertisementBean> advertisementBeans = mAdvertisement.items;
                    if (advertisementBeans != null && advertisementBeans.size() > 0) {
                        // Only the first item is used; the shared bean is replaced only once its
                        // image has loaded, and a failed or cancelled load leaves the empty bean
                        // in place.
                        ImageLoaderUtil.loadImage(advertisementBeans.get(0).PicAdd, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {

                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                VedioADBean.getInstance().vedioAdvertisementBean = advertisementBeans.get(0);
                                VedioADBean.getInstance().vedioAdvertisementBean.bitmap = arg2;
                            }

                            @Override
                            public void onLoadingCancelled(final String arg0, final View arg1) {

                            }
                        });
                    }

                    break;
                case 1:

                    // Starts a new empty bottom list; it stays empty until every listed image has
                    // loaded.
                    VedioADBean.getInstance().vedioBottomAdvertisementBeans = new ArrayList<AdvertisementBean>();
                    final ArrayList<AdvertisementBean> advertisementList = mAdvertisement.items;
                    // Collects the loaded beans in the order their images finish, which need not
                    // match the server's order.
                    newAdvertisementList = new ArrayList<AdvertisementBean>();

                    Log.d("wwq", "-----sdfsd----" + (advertisementList == null ? 0 : advertisementList.size()));

                    // A null or empty list starts no loads, and the shared bottom list stays
                    // empty.
                    if (advertisementList != null && advertisementList.size() > 0) {
                        for (final AdvertisementBean advertisementBean : advertisementList) {
                            ImageLoaderUtil.loadImage(advertisementBean.PicAdd, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {

                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                    // A copy is made so the stored bean carries its bitmap without
                                    // changing the server's list.
                                    AdvertisementBean mAdvertisementBean = new AdvertisementResult().new AdvertisementBean();
                                    mAdvertisementBean.AdId = advertisementBean.AdId;
                                    mAdvertisementBean.PicAdd = advertisementBean.PicAdd;
                                    mAdvertisementBean.PicContent = advertisementBean.PicContent;
                                    mAdvertisementBean.bitmap = arg2;
                                    newAdvertisementList.add(mAdvertisementBean);
                                    // The list is rebuilt only when the loaded count equals the
                                    // server count, so one failed load means it is never filled.
                                    // For a server order A, B, C and completions C, A, B, the
                                    // nested loops match by AdId and add A, B, C in that order; an
                                    // AdId that appears twice is added more than once.
                                    if (newAdvertisementList.size() == advertisementList.size()) {
                                        // 按服务器返回的顺序排列已加载的图片
                                        for(int i = 0;i < advertisementList.size();i++){
                                            for(int j = 0;j < newAdvertisementList.size();j++){
                                                if(advertisementList.get(i).AdId.equals(newAdvertisementList.get(j).AdId)){
                                                    VedioADBean.getInstance().vedioBottomAdvertisementBeans.add(newAdvertisementList.get(j));
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {

                                }
                            });
                        }

                    }

                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onAdvertisementResult(AdvertisementResult typeAdvertisement) {
        if (typeAdvertisement != null) {
            switch (typeAdvertisement.ReturnCode) {
                case 0:
                    // A successful reply replaces the shared advertisement list in GlobalBeanNoSer
                    // wholesale.
                    GlobalBeanNoSer.getInstance().advertisementBean = typeAdvertisement.items;
                    break;
                default:
                    // A failed reply shows the server's message; a null reply is ignored without
                    // any message.
                    show_message(typeAdvertisement.ReturnMessage);
                    break;
            }
        }
    }

    public void imsiGongJiao() {

    }

    // station model
    private Station.StationInfo mStationInfo;

    // save stationinfo data locally
    private GongJiaoPerference mGongJiaoPerference;

    /**
     * Filled only by the image callbacks in performDone case 1, and replaced by a new list each
     * time a case 1 reply arrives.
     */
    ArrayList<AdvertisementBean> newAdvertisementList;

}
