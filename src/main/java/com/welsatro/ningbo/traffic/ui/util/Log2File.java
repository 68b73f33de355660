package com.welsatro.ningbo.traffic.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class Log2File {
	public static final String TAG = Log2File.class.getSimpleName();
	private static Map<Integer, String> types = new HashMap<Integer, String>();
	private static boolean isShow = false;
	private static String appName;
	// 保存到SD卡日志txt文本的路径
	private static String logFilePath;
	// 保存日志的txt文件名
	private static final String logFileName = "AYMLog.txt";
	private static StringBuffer logSB;
	private static DateFormat format;

	static {
		types.put(Log2File.VERBOSE, "VERBOSE");
		types.put(Log2File.DEBUG, "DEBUG");
		types.put(Log2File.INFO, "INFO");
		types.put(Log2File.WARN, "WARN");
		types.put(Log2File.ERROR, "ERROR");
		types.put(Log2File.ASSERT, "ASSERT");
	}

	// 从低级至高级为 VERBOSE -- DEBUG -- INFO -- WARN -- ERROR -- ASSERT
	
	//级别小的不保存日志 值越大越重要
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int ERROR = 6;
	public static final int WARN = 5;
	public static final int INFO = 4;
	public static final int ASSERT = 7;

	
	//当前最小级别
	private static int checkLevel=VERBOSE;
	

	/**
	 * 初始化Log2File类： init方法，只用在Application中调用一次即可！！！
	 * 
	 * @param context
	 * @param filepath
	 *            SD上日志存储路径
	 */
	public static void init(Context context, String filepath) {
		// 若是路径为空，则不写入SD卡中
		if (null != filepath && !"".equals(filepath)) {
			// /storage/sdcard/xxfilepath/
			logFilePath = filepath;
			if (('/' != filepath.charAt(filepath.length() - 1))) {
				logFilePath = filepath + "/";
			} else {
				logFilePath = filepath;
			}

			PackageManager pm = context.getPackageManager();

			try {
				appName = pm.getPackageInfo(context.getPackageName(), 0).packageName;// 包名
			} catch (PackageManager.NameNotFoundException e) {
				Log.w(TAG, e);
				appName = "Log2File";
			}

			isShow = true;

			// 初始化LogSB
			initLogSB();
		} else {
			logFilePath = null;
			isShow = false;
		}

		// 日志时间格式，带年月日
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	}

	public static boolean isInited() {
		return isShow;
	}

	/**
	 * Send a {@link #VERBOSE} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(String tag, String msg) {
		if (isShow) {
			writeLogToFile(VERBOSE, tag, msg);
		}
	}

	/**
	 * Send a {@link #DEBUG} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(String tag, String msg) {
		if (isShow) {
			writeLogToFile(DEBUG, tag, msg);
		}
	}

	/**
	 * Send a {@link #INFO} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(String tag, String msg) {
		if (isShow) {
			writeLogToFile(INFO, tag, msg);
		}
	}

	/**
	 * Send a {@link #WARN} log message
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged
	 */
	public static void w(String tag, String msg) {
		if (isShow) {
			writeLogToFile(WARN, tag, msg);
		}
	}

	/**
	 * Send an {@link #ERROR} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(String tag, String msg) {
		if (isShow) {
			writeLogToFile(ERROR, tag, msg);
		}
	}

	/**
	 * What a Terrible Failure: Report an exception that should never happen.
	 * Similar to {@link android.util.Log#wtf(String, Throwable, boolean)}, but
	 * always not terminates the calling process after the logging takes place.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	@SuppressLint("NewApi")
	public static void wtf(String tag, String msg) {
		if (isShow) {
			writeLogToFile(ASSERT, tag, msg);
		}
	}

	/**
	 * Send a {VERBOSE} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param tr
	 *            An exception to log
	 */
	public static void v(String tag, Throwable tr) {
		if (isShow) {
			writeLogToFile(VERBOSE, tag, Log.getStackTraceString(tr));
		}
	}

	/**
	 * Send a {DEBUG} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param tr
	 *            An exception to log
	 */
	public static void d(String tag, Throwable tr) {
		if (isShow) {
			writeLogToFile(DEBUG, tag, Log.getStackTraceString(tr));
		}
	}

	/**
	 * Send an {INFO} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param tr
	 *            An exception to log
	 */
	public static void i(String tag, Throwable tr) {
		if (isShow) {
			writeLogToFile(INFO, tag, Log.getStackTraceString(tr));
		}
	}

	/**
	 * Send a {WARN} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param tr
	 *            An exception to log
	 */
	public static void w(String tag, Throwable tr) {
		if (isShow) {
			writeLogToFile(WARN, tag, Log.getStackTraceString(tr));
		}
	}

	/**
	 * Send an {ERROR} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param tr
	 *            An exception to log
	 */
	public static void e(String tag, Throwable tr) {
		if (isShow) {
			writeLogToFile(ERROR, tag, Log.getStackTraceString(tr));
		}
	}

	/**
	 * What a Terrible Failure: Report an exception that should never happen.
	 * Similar to {@link android.util.Log#wtf(String, Throwable, boolean)}, but
	 * always not terminates the calling process after the logging takes place.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param tr
	 *            An exception to log
	 */
	@SuppressLint("NewApi")
	public static void wtf(String tag, Throwable tr) {
		if (isShow) {
			writeLogToFile(ASSERT, tag, Log.getStackTraceString(tr));
		}
	}

	/**
	 * Send a {VERBOSE} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void v(String tag, String msg, Throwable tr) {
		if (isShow) {
			writeLogToFile(VERBOSE, tag, msg + '\n'
					+ Log.getStackTraceString(tr));
		}
	}

	/**
	 * Send a {DEBUG} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void d(String tag, String msg, Throwable tr) {
		if (isShow) {
			writeLogToFile(DEBUG, tag, msg + '\n' + Log.getStackTraceString(tr));
		}
	}

	/**
	 * Send an {INFO} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void i(String tag, String msg, Throwable tr) {
		if (isShow) {
			writeLogToFile(INFO, tag, msg + '\n' + Log.getStackTraceString(tr));
		}
	}

	/**
	 * Send a {WARN} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void w(String tag, String msg, Throwable tr) {
		if (isShow) {
			writeLogToFile(WARN, tag, msg + '\n' + Log.getStackTraceString(tr));
		}
	}

	/**
	 * Send an {ERROR} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (isShow) {
			writeLogToFile(ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
		}
	}

	/**
	 * What a Terrible Failure: Report an exception that should never happen.
	 * Similar to {@link android.util.Log#wtf(String, Throwable, boolean)}, but
	 * always not terminates the calling process after the logging takes place.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	@SuppressLint("NewApi")
	public static void wtf(String tag, String msg, Throwable tr) {
		if (isShow) {
			writeLogToFile(ASSERT, tag, msg + '\n'
					+ Log.getStackTraceString(tr));
		}
	}

	/** 设置保存日志的最低级别，低于该级别的日志不写入文件
	 */

	public static void isLoggable(int level) {
		checkLevel=level;
	}

	private synchronized static void writeLogToFile(int type, String tag,
			String text) {
		if (logFilePath == null) {// 路径为空，不写入日志
			return;
		}else if(type<checkLevel){
			return;
		}
		
		if (logSB == null) {
			initLogSB();
		}
		/* 保存的日志格式：
		 *   --
		 *   级别	时间	包名	内容
		 */
		String currentTime = format.format(new Date(System.currentTimeMillis()));

		logSB.append("--" + '\n' + types.get(type) + '\t' + currentTime + '\t'
				+ appName + '\t' + text + '\n');

		//将数据写入文件
		flushLogSBToFile();

	}

	/**
	 * 初始化logSB并创建日志文件
	 */
	public static synchronized void initLogSB() {
		logSB = new StringBuffer();

		try {
			// 创建 文件
			File file = new File(logFilePath + logFileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			Log.w(TAG, e);
			isShow = false;
		}

	}

	/**
	 * 对当前的StringBuffer刷新 为SD中的文件
	 */
	public static synchronized void flushLogSBToFile() {

		try {
			// 创建 文件
			File file = new File(logFilePath + logFileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			if (null == logSB || "".equals(logSB.toString())) {

			} else {
				RandomAccessFile randomFile = new RandomAccessFile(
						logFilePath + logFileName, "rw");
				long fileLength = randomFile.length();
				randomFile.seek(fileLength);
				randomFile.write(logSB.toString().getBytes("UTF-8"));
				randomFile.close();

				logSB = null;
			}

		} catch (IOException e) {
			Log.w(TAG, e);
			isShow = false;
		}

	}

}
