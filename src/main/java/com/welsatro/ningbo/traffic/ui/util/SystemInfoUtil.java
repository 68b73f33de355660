/*
 * Helpers for external storage and the screen. isSDExist gates getSDPath and getFreeStorage on the
 * mounted state, mkTreeDir creates a path one level at a time through mkdir, and
 * getSystemResolution reads the display size. Storage state is queried on every call, but the
 * storage root is captured in SD_Path when an instance is created.
 */
package com.welsatro.ningbo.traffic.ui.util;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 类描述：关于获取系统SD卡内存的使用情况
 * 
 */

public class SystemInfoUtil {
	private final String TAG = SystemInfoUtil.class.getName();

	private final File SD_Path = Environment.getExternalStorageDirectory();

	/**
	 * 判断SD卡是否可用
	 */
	public static boolean isSDExist() {
		boolean isSDExist = false;
		String sdStateString = Environment.getExternalStorageState();
		// Only the read-write mounted state counts; read-only mounting or any other state gives
		// false.
		if (Environment.MEDIA_MOUNTED.equals(sdStateString)) { // 判断SD卡是否存在，并且是可用的
			isSDExist = true;

			Log.v(SystemInfoUtil.class.getSimpleName(), "SDcard is exist!");
		} else {
			isSDExist = false;

			Log.v(SystemInfoUtil.class.getSimpleName(), "SDcard is error!");
		}
		return isSDExist;
	}

	/**
	 * 系统分辨率
	 * 
	 * @return
	 */
	public int[] getSystemResolution(Activity activity) {
		// Index 0 holds the width and index 1 the height, in pixels of the default display.
		int[] resolution = new int[2];
		int width;
		int height;
		width = activity.getWindowManager().getDefaultDisplay().getWidth(); // 获取当前屏幕的宽
		height = activity.getWindowManager().getDefaultDisplay().getHeight(); // 获取当前屏幕的高
		resolution[0] = width;
		resolution[1] = height;

		Log.v(TAG, width + "x" + height);
		return resolution;
	}

	/**
	 * 获得SD卡存储根路径
	 * 
	 * @return
	 */
	public String getSDPath() {
		String SDPath = null;
		// Returns null instead of a path when storage is not mounted, so callers must check for
		// null.
		if (isSDExist()) {
			SDPath = SD_Path.getPath();
		}
		return SDPath;
	}

	/**
	 * 获取存储卡的可用剩余空间大小
	 * 
	 * @return
	 */
	public long getFreeStorage() {
		long freeSize = 0l;
		if (isSDExist()) {
			StatFs sf = new StatFs(SD_Path.getPath());
			long blockSize = sf.getBlockSize(); // 获取存储块的大小 单位为字节
			long freeBlocks = sf.getAvailableBlocks(); // 获取可用存储块的数量
			// Both factors are long, so the product is computed in long: 1000 free blocks of 4096
			// bytes give 4,096,000 bytes. When storage is not mounted the result stays 0.
			freeSize = freeBlocks * blockSize; // 计算出可用的存储空间
		} else if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_REMOVED)) {
			freeSize = 0l;
		}
		return freeSize;
	}

	/**
	 * 获取文件大小单位转换，返回一个其单位对应的文件大小数值s[0]和一个单位字符串s[1]
	 * 
	 * @param filesize
	 * @return
	 */
	private String[] getFileSize(long filesize) {
		long temp_filesize = filesize;
		String[] s = { "" };
		String unit = "";
		// Integer division drops the remainder at each step: 5,000,000 bytes becomes 4882 KB, then
		// 4 MB, giving {"4","MB"}. Values under 1024 keep an empty unit, and MB is the largest
		// unit.
		if (temp_filesize >= 1024) {
			unit = "KB";
			temp_filesize = temp_filesize / 1024;

			if (temp_filesize >= 1024) {
				unit = "MB";
				temp_filesize = temp_filesize / 1024;
			}
		}
		DecimalFormat df = new DecimalFormat();
		df.setGroupingSize(3);
		s = new String[] { df.format(temp_filesize), unit, };
		return s;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param mkTreeDirName
	 */
	public static boolean mkTreeDir(String mkTreeDirName) {
		File mkDir = new File(mkTreeDirName);
		boolean mkFlag = mkDir.exists();
		if (mkFlag == false) {
			String tempName = "";
			// Each non-empty segment is appended after a "/". For "/sdcard/app/img" this creates
			// "/sdcard", "/sdcard/app" and "/sdcard/app/img" in turn, and a relative name is
			// treated as rooted at "/". The returned flag is the result for the last segment only.
			String[] arrayList = mkTreeDirName.split("/");
			for (int i = 0; i < arrayList.length; i++) {
				if (arrayList[i].length() != 0) {
					tempName += ("/" + arrayList[i]);
					mkFlag = mkdir(tempName);
				}
			}
		} else {
			Log.v("SystemInfoUtil", "mkTreeDir(String mkTreeDirName) : \u5b58\u5728--->"
					+ mkTreeDirName);
		}
		return mkFlag;
	}

	/**
	 * 建立目录
	 * 
	 * @param mkdirName
	 */
	public static boolean mkdir(String mkdirName) {
		boolean Flag = false;
		if (mkdirName == null) {
			Flag = false;
		} else {
			try {
				File mkDirectory = new File(mkdirName);
				Flag = mkDirectory.exists();
				if (!Flag) {
					Log.v("creat",
							"The folder do not exist,now trying to create a one...");
					Flag = mkDirectory.mkdir();
					if (Flag == true) {
						Log.v("SystemInfoUtil", "mkdir : " + mkdirName); // 创建成功，打印
					} else {
						Log.v("SystemInfoUtil",
								"mkdir(String mkdirName) :  Disable to make the folder,please check the disk is full or not.");
					}
				}
			} catch (Exception err) {
				Log.v("SystemInfoUtil", "mkdir(String mkdirName) : error");
				err.printStackTrace();
			}
		}
		return Flag;
	}

}
