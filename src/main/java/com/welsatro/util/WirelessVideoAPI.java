/*
 * Wraps the LivePlayer video library behind calls that each return a ReturnResult with code 0 on
 * success or -1 on failure. InitVideoPlayLib must run first: it authorizes the library with stored
 * values and sets canPlay, which gates most other calls. SetLocalVideoWnd stores the surface that
 * PlayVideo and recordPlay later hand to the player. PlayVideo starts an RTSP stream and also
 * parses key=value pairs from the URL to build a PtzUdpClient for ControlPTZ. Recorded-file
 * playback runs on a PlayRecordThread that calls back into decodeframe, sharing the static
 * decodeframeFlag and PlayRecordThread.videoIsPause.
 */
package com.welsatro.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;

import com.welsatro.bean.ReturnResult;
import com.mmg.mliveplayer.media.LivePlayer;

import java.io.File;

/**
 * Each instance holds at most one LivePlayer at a time; stopVideo and stopRecordPlay null it, and
 * the next InitVideoPlayLib creates a new one.
 */
public class WirelessVideoAPI<mConnectResponse> {

	Context mContext;
	private VerifyStorage verifyStorage = null;
	private LivePlayer mLivePlayer;

	/**
	 * Only InitVideoPlayLib writes this; it stays true after stopVideo or stopRecordPlay release
	 * the player.
	 */
	private boolean canPlay = false;// 视频库能否播放的标志

	/**
	 * Holds the return value of the most recent LivePlayer.start call made by PlayVideo.
	 */
	private int responseCode = -1; // 连接流媒体服务器是否成功

	private SurfaceHolder surfaceholder;

	private PlayRecordThread recordPlayerThread = null; // 录像播放线程

	/**
	 * Static, so it is shared by every instance; recordPlay sets it to 1 and the first decodeframe
	 * call resets it to 0.
	 */
	static int decodeframeFlag = 0;

	private PtzUdpClient ptzCtrl; // ptz 控制

	private String subRtspStr; // rtsp链接

	public WirelessVideoAPI(Context context) {
		mContext = context;
	}

	/**
	 * 初始化视频库
	 *
	 * @return ReturnResult
	 */
	public ReturnResult InitVideoPlayLib() {
		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "成功";

		// Reuses an existing player; after a stop method has nulled it, a fresh LivePlayer is
		// created here.
		if (mLivePlayer == null) {
			mLivePlayer = new LivePlayer(mContext);
		}

		if (verifyStorage == null) {
			verifyStorage = new VerifyStorage(mContext);
		}
		// The array must have at least four entries, because indexes 0 to 3 are passed to
		// authorized; fewer would throw ArrayIndexOutOfBoundsException.
		String[] result = verifyStorage.read();
		TelephonyManager telPhneMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// IMEI码
		String IMEI = "-" + telPhneMgr.getDeviceId() + "+12121";
		// 视频库授权
		int retNum = mLivePlayer.authorized(result[0], result[1], result[2],
				result[3], IMEI);
		// Only 0 counts as authorized; any other code leaves canPlay false, so every canPlay-gated
		// method then returns -1.
		if (retNum == 0) {
			canPlay = true;
		} else {
			canPlay = false;
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件初始化失败";
		}
		return reslut;

	}

	/**
	 * 设置渲染窗口
	 *
	 * @return ReturnResult
	 */
	public ReturnResult SetLocalVideoWnd(SurfaceHolder surfaceholder) {
		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "成功";
		// The holder is only stored here and takes effect when PlayVideo or recordPlay passes it
		// to the player.
		if (canPlay) {
			if (surfaceholder == null) {
				reslut.ReturnCode = -1;
				reslut.ReturnMsg = "视频显示控件初始化失败";
			} else {
				this.surfaceholder = surfaceholder;
			}
		} else {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件没有初始化";
		}
		return reslut;
	}

	/**
	 * 视频显示方式
	 *
	 * @return ReturnResult
	 */
	public ReturnResult SetVideoScreen(int angl, int x, int y, int width,
			int height) {
		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "成功";
		if (canPlay) {

			// Codes 0 to 3 map to 0, 90, 180 and -90 degrees; any other value leaves the previous
			// rotation unchanged, while position and size are still written.
			if (angl == 0) {
				mLivePlayer.rotate_degrees = 0;
			} else if (angl == 1) {
				mLivePlayer.rotate_degrees = 90;
			} else if (angl == 2) {
				mLivePlayer.rotate_degrees = 180;
			} else if (angl == 3) {
				mLivePlayer.rotate_degrees = -90;
			}
			mLivePlayer.x_start = x;
			mLivePlayer.y_start = y;
			mLivePlayer.defaultWidth = width;
			mLivePlayer.defaultHeight = height;

		} else {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件没有初始化";
		}

		return reslut;
	}

	/**
	 * 开始播放视频
	 *
	 * @return ReturnResult
	 */
	public ReturnResult PlayVideo(String rtspUrl) {

		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "成功";

		if (canPlay) {
			// 连接播放服务器
			mLivePlayer.setSurfaceHolder(surfaceholder);
			mLivePlayer.setRtpOverTcp(0);// 0为udp传送视频，其他为tcp传送视频
			mLivePlayer.setSource(rtspUrl);
			mLivePlayer.prepare();
			// A nonzero start result makes ReturnCode -1, but PTZ setup below still runs.
			responseCode = mLivePlayer.start();

			if (responseCode != 0) {
				reslut.ReturnCode = -1;
				reslut.ReturnMsg = "视频库文件没有初始化";
			}

			// initPTZ returns null when the URL lacks any required PTZ parameter, which then
			// disables ControlPTZ.
			ptzCtrl = initPTZ(rtspUrl, 5, 5); // 初始化ptz
		} else {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件没有初始化";

		}
		return reslut;
	}

	/**
	 * 停止视频播放
	 *
	 * @return ReturnResult
	 */
	public ReturnResult stopVideo() {
		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "释放成功";
		if (canPlay) {
			// relese ends recording, stops and releases the player, then nulls it.
			relese();
		} else {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件没有初始化";

		}
		return reslut;
	}

	/**
	 * 继续视频播放
	 */
	public void continueVideo() {
		// No canPlay or null check, so the player must exist when this runs.
		mLivePlayer.isPause = false;
	}

	/**
	 * 暂停视频播放
	 */
	public void PauseVideo() {
		mLivePlayer.isPause = true;
	}

	/**
	 * 视频抓图
	 *
	 * @param filePathName 图片保存的完整路径
	 * @return ReturnResult
	 */
	public ReturnResult GetVideoPicture(String filePathName) {
		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "抓拍成功";

		if (mLivePlayer == null) {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "抓包失败";
			return reslut;
		}
		if (canPlay && mLivePlayer.isPlay) {

			// Splits at the last '/': "/sdcard/a/b.jpg" gives path "/sdcard/a/" and name "b.jpg";
			// with no '/', indexTemp is -1, so the path is "" and the name is the whole string.
			int indexTemp = filePathName.lastIndexOf("/");
			String nameString = filePathName.substring(indexTemp + 1);
			String pathString = filePathName.substring(0, indexTemp + 1);
			mLivePlayer.saveImage(pathString, nameString);// 抓图
		} else {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件没有初始化";
		}

		return reslut;
	}

	/**
	 * 录像
	 *
	 * @param filePathName 录像存放路径
	 * @return ReturnResult
	 */
	public ReturnResult RecordBegin(String filePathName) {
		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "开始录像";
		if (canPlay && mLivePlayer.isPlay) {
			int indexTemp = filePathName.lastIndexOf("/");
			String pathString = filePathName.substring(0, indexTemp + 1);
			File file = new File(pathString);
			if (!file.exists()) {
				// File.mkdir creates only the last directory level, so its parent directories must
				// already exist.
				file.mkdir();
			}
			mLivePlayer.startRecord(filePathName);
		} else {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件没有初始化";
		}

		return reslut;
	}

	/**
	 * 结束录像
	 */
	public void RecordEnd() {
		mLivePlayer.endRecord(); // 结束录像
	}

	/**
	 * 重置mcu码流速率
	 */
	public void ResetMcuStreamBit() {
		mLivePlayer.reSetTrafficStatistic();
	}

	/**
	 * 获取mcu码流速率
	 *
	 * @return int 流量统计值除以1024
	 */
	public int GetMcuStreamBit() {
		// Integer division truncates, e.g. a statistic of 5000 yields 4.
		return mLivePlayer.returnTrafficStatistic() / 1024;
	}

	/**
	 * Ptz控制
	 *
	 * @param opId 云台动作
	 * @param stepSize 镜头运动步长
	 * @return ReturnResult
	 */
	public ReturnResult ControlPTZ(int opId, int stepSize) {
		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "ptz控制成功";
		if (canPlay) {
			// ptzCtrl is set only through PlayVideo and cleared by ReleaseVideoPlayLib.
			if (ptzCtrl != null) {
				ptzCtrl.ptzAction(opId, stepSize); // ptz的2个参数
			} else {
				reslut.ReturnCode = -1;
				reslut.ReturnMsg = "没有控制权限";
			}
		} else {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件没有初始化";
		}
		return reslut;
	}

	/**
	 * 是否正在绘图，是否播放视频
	 * 
	 * @return boolean
	 */
	public boolean isDraw() {
		return mLivePlayer.isPlay;
	}

	/**
	 * 获取mcu交互状态码
	 *
	 * @return ReturnResult
	 */
	public ReturnResult GetMCUInteractiveState() {
		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "正常";

		// Negative states are failure stages and positive states are success stages of the RTSP
		// exchange; the state is returned unchanged as ReturnCode, and 0 or unlisted values keep
		// the message "正常".
		int state = mLivePlayer.rtspInteractiveState();
		reslut.ReturnCode = state;
		switch (state) {
		case -1:
			reslut.ReturnMsg = "OPTIONS信令失败";
			break;
		case -2:
			reslut.ReturnMsg = "DESCRIBE信令失败";
			break;
		case -3:
			reslut.ReturnMsg = "SETUP信令失败";
			break;
		case -4:
			reslut.ReturnMsg = "PLAY信令失败";
			break;
		case -5:
			reslut.ReturnMsg = "收不到视频数据包";
			break;
		case -6:
			reslut.ReturnMsg = "无法连接到服务器";
			break;
		case 1:
			reslut.ReturnMsg = "OPTIONS信令成功";
			break;
		case 2:
			reslut.ReturnMsg = "DESCRIBE信令成功";
			break;
		case 3:
			reslut.ReturnMsg = "SETUP信令成功";
			break;
		case 4:
			reslut.ReturnMsg = "PLAY信令成功";
			break;
		case 5:
			reslut.ReturnMsg = "收到视频数据包";
			break;
		default:
			break;
		}

		return reslut;
	}

	/**
	 * 开始播放录像
	 *
	 * @return ReturnResult
	 */
	public ReturnResult recordPlay(String videoSavePath) {

		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "开始播放录像";

		if (canPlay) {
			// Arms the flag so the first decodeframe call configures the decoder before any frame
			// is decoded.
			decodeframeFlag = 1;

			mLivePlayer.setSurfaceHolder(surfaceholder);
			// The thread receives this instance so it can call decodeframe; isRunning is set
			// before start so the thread's loop sees it from its first pass.
			recordPlayerThread = new PlayRecordThread(this, videoSavePath);
			recordPlayerThread.isRunning = true;
			recordPlayerThread.start();
		} else {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件没有初始化";
		}

		return reslut;
	}

	/**
	 * 停止播放录像
	 *
	 * @return ReturnResult
	 */
	public ReturnResult stopRecordPlay() {

		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "开始播放录像";

		if (canPlay) {
			VideoPlayExit();

		} else {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件没有初始化";
		}
		return reslut;
	}

	/**
	 * 暂停录像播放
	 */
	public void PauseRecordPlay() {
		// Static flag, so it affects whichever PlayRecordThread is running.
		PlayRecordThread.videoIsPause = true;
	}

	/**
	 * 继续录像播放
	 */
	public void continueRecordPlay() {
		PlayRecordThread.videoIsPause = false;
	}

	/**
	 * 释放资源
	 *
	 * @return ReturnResult
	 */
	public ReturnResult ReleaseVideoPlayLib() {
		ReturnResult reslut = new ReturnResult();
		reslut.ReturnCode = 0;
		reslut.ReturnMsg = "释放成功";

		if (canPlay) {
			// Drops only the PTZ client; the player itself is released by stopVideo.
			ptzCtrl = null;
		} else {
			reslut.ReturnCode = -1;
			reslut.ReturnMsg = "视频库文件没有初始化";
		}

		return reslut;
	}

	/**
	 * 初始化云台通道
	 *
	 * @return PtzUdpClient
	 */
	private PtzUdpClient initPTZ(String rtspStr, int ptStep, int zStep) {

		String ptzadd, ptzCtrlStr;
		String userId;
		String puIdChannelNo;
		int ptzport;
		PtzUdpClient client = null;
		if (rtspStr != null) {
			// subStr reads subRtspStr, so this assignment must come before any subStr call.
			subRtspStr = rtspStr;// 新的ptz地址截取条件
			ptzadd = subStr("VauPtzAdd=");
			if (ptzadd != null && subStr("VauPtzPort=") != null) {
				// Integer.parseInt throws NumberFormatException if the port value is not numeric.
				ptzport = Integer.parseInt(subStr("VauPtzPort="));
				userId = subStr("UserId=");
				if (userId != null) {
					puIdChannelNo = subStr("PuId-ChannelNo=");
					if (puIdChannelNo != null) {
						ptzCtrlStr = subStr("PuProperty=");
						if (ptzCtrlStr != null) {
							// For any PuProperty other than "1", ptzCtrl keeps its previous value,
							// and that value is what gets returned.
							if ("1".equals(ptzCtrlStr)) {// PuProperty为1时创建ptz控制
								ptzCtrl = new PtzUdpClient(ptzadd, ptzport,
										userId, puIdChannelNo, ptStep, zStep); // 初始化ptz

							}
							client = ptzCtrl;
						}
					}
				}
			}
		}
		return client;
	}

	/**
	 * 截取字符串,替代正则表达式
	 *
	 * @return String
	 */
	private String subStr(String flag) {

		String strTemp = null;
		int indexTemp = -1;
		if (flag != null) {
			// Finds the first occurrence of the key; for "a=1&VauPtzPort=5000&b=2" and key
			// "VauPtzPort=", scanning starts after '=' and stops at the next '&', giving "5000".
			if (subRtspStr.indexOf(flag) != -1) {
				indexTemp = subRtspStr.indexOf(flag) + flag.length();
			}
			while (true) { // 内部循环进行判断
				if (indexTemp != -1) {
					char charStr = subRtspStr.charAt(indexTemp++);
					if ('&' == charStr) {// 以&结尾说明截取结束
						strTemp = subRtspStr.substring(
								subRtspStr.indexOf(flag) + flag.length(),
								--indexTemp);
						break;
					}
					// With no '&' after the key, the value runs to the end of the string, e.g.
					// "x&UserId=7" gives "7".
					if (indexTemp == subRtspStr.length()) {// 找到结尾处也没出现&号
						strTemp = subRtspStr.substring(
								subRtspStr.indexOf(flag) + flag.length(),
								indexTemp);
						break;
					}
				} else {
					break;
				}

			}
			System.out.println(flag + " = " + strTemp);
			// The parameter is reused as the return value: the extracted text, or null when the
			// key is absent.
			flag = strTemp;// 截取成功时返回截取的字符串，截取失败则返回null
		}
		return flag;

	}

	/**
	 * 释放视频资源
	 */
	private void relese() {

		if (mLivePlayer != null) {
			mLivePlayer.endRecord(); // 结束录像
			mLivePlayer.stopHearts();
			try {
				// Blocks the calling thread for one second between stopping heartbeats and
				// stopping the player.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mLivePlayer.stop();
			mLivePlayer.release();
			mLivePlayer = null;
		}

	}

	/**
	 * 抓图保存
	 */
	public void makePhoto(String imgPath, String fileName, String getTimestamp,
			String getRandomNum3bit) {
		mLivePlayer.saveImage(imgPath, fileName, getTimestamp, getRandomNum3bit);
	}

	/**
	 * 视频解码
	 */
	public void decodeframe(byte[] nalbytes, int nInBuffLen) {

		// 首帧前设置解码格式
		if (decodeframeFlag == 1) {

			decodeframeFlag = 0;
			// Frame dimensions come from PlayRecordThread's static width and height, so these must
			// be set before the first frame arrives.
			mLivePlayer.setDecoderFormat(PlayRecordThread.width,
					PlayRecordThread.height, PlayRecordThread.width,
					PlayRecordThread.height, 1);
			mLivePlayer.prepareFile();
		}

		mLivePlayer.decodeFileVideoFrame(nalbytes, nInBuffLen);
	}

	/**
	 * 退出视频播放
	 */
	private void VideoPlayExit() {

		if (recordPlayerThread != null) {
			// Signals the playback thread first; the 20 ms sleep gives it time to act before it is
			// interrupted.
			recordPlayerThread.playStopOrStart = 1;
		}
		PlayRecordThread.videoIsPause = true;
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		// 开始关闭录像播放
		if (recordPlayerThread != null) {
			recordPlayerThread.interrupt();
		}

		// Clears the pause so that a later playback does not start paused.
		PlayRecordThread.videoIsPause = false;
		if (mLivePlayer != null) {
			mLivePlayer.stopFile();
			mLivePlayer.releaseFile();
			// After this the player is null until InitVideoPlayLib creates a new one.
			mLivePlayer = null;
		}

	}

}
