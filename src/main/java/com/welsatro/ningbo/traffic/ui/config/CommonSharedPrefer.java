/*
 * Gathers static helpers: the app version, the device identity, string and long values in the
 * default SharedPreferences, the network state, whether a package exists, size and percent text
 * for download displays, download status, and starting an APK install. Most methods store any
 * non-null Context they get in the shared mContext field and then work through that field. A later
 * call may therefore pass null and reuse the last Context. If no Context has ever been stored, the
 * system-service and preference calls throw NullPointerException.
 */
package com.welsatro.ningbo.traffic.ui.config;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.UUID;

public class CommonSharedPrefer 
{
		/**
		 * Bytes per kilobyte; MB_2_BYTE below is 1024 * 1024.
		 */
		public static final int KB_2_BYTE = 1024;
		public static final int MB_2_BYTE = 1048576;
		private static String mDeviceIMSI = "460000000000000";
		/**
		 * "0.##" prints at most two decimals and drops trailing zeros, so 1.50 prints as "1.5" and
		 * 2.00 as "2".
		 */
		static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat(
				"0.##");
		public static Context mContext;
		
		public static String getVersion(Context ctx)
		{
			if(ctx != null)
			{
				mContext = ctx;
			}
			
			String version = null;
			int nCount = 0;
			// Any exception is caught here, including the NullPointerException thrown when
			// mContext was never set, and the method then returns DEFAULT_VERSION_NAME ("V2.13").
			// So this method never throws.
			try
			{
				PackageManager pm = mContext.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
				version = pi.versionName;
				if(version == null)
				{
					version = CommonConfig.DEFAULT_VERSION_NAME;
				}
			} 
			catch(Exception e)
			{
				e.printStackTrace();
				if(nCount == 0)
				{
					version = CommonConfig.DEFAULT_VERSION_NAME;
				}
			} 
			
			return version;
		}
		
		public static String getDeviceIMSI(Context context) 
		{
			
			if(context != null)
			{
				mContext = context;
			}
			// Uses the shared mContext, not the argument, so a null argument works if a Context
			// was stored before.
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String mIMSI = tm.getSubscriberId();
			// When the subscriber id is null or empty, the result falls back to getDeviceID. A
			// caller cannot tell which kind of identifier it got back.
			if(TextUtils.isEmpty(mIMSI))	
			{
				mIMSI = getDeviceID(context);
			}
			
			return mIMSI;
		}
		
		public static String getDeviceID(Context context)
		{
			if (context != null)
			{
				mContext=context;
			}
			String mIdentity;

			SharedPreferences preference = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor mEditor = preference.edit();
			// A value stored earlier under "dev_id" is returned as it is, so the identifier is
			// generated only once per preferences store; a stored empty string is returned too.
			mIdentity = preference.getString("dev_id", null);
			if (mIdentity == null)
			{
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				mIdentity = tm.getDeviceId();
				
				// When the device id is null or blank, the identifier is derived from ANDROID_ID
				// instead.
				if(mIdentity == null || mIdentity.trim().length() == 0)
				{
					// 用ANDROID_ID生成唯一标识，无效时随机生成
					String androidId = Settings.Secure.getString(
							mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
					try
					{
						// A missing ANDROID_ID, and this one specific value, get a random UUID.
						// That UUID stays stable only because it is saved below.
						if(androidId == null || "9774d56d682e549c".equals(androidId))
						{
							UUID uuid = UUID.randomUUID();
							mIdentity = uuid.toString();

						}
						else
						{
							// nameUUIDFromBytes builds a name-based MD5 UUID, so the same
							// ANDROID_ID always gives the same identifier, even after the
							// preferences are cleared.
							UUID uuid = UUID.nameUUIDFromBytes(androidId
									.getBytes("UTF-8"));
							mIdentity = uuid.toString();

						}
					} 
					catch (UnsupportedEncodingException e)
					{
						// The Java platform always supports UTF-8, so this wrapping only changes
						// the checked exception into an unchecked one.
						throw new RuntimeException(e);
					}
				}

				// Saved synchronously with commit, so the next call returns the same value from
				// preferences.
				mEditor.putString("dev_id", mIdentity);
				mEditor.commit();
			}

			return mIdentity;
		}
		
		public static String getSystemVersion()
		{
			return android.os.Build.VERSION.RELEASE;
		}
		
		
		public static String getProduct()
		{
			return android.os.Build.BRAND;
		}
		
		public static String getModel()
		{
			return android.os.Build.MODEL;
		}
		
		public static void put(Context ctx, String key, String value)
		{
			if(ctx != null)
			{
				mContext = ctx;
			}
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor mEditor = preference.edit();
			// Shares one preferences file with putLong; a key later read with the wrong getter
			// throws ClassCastException.
			mEditor.putString(key, value);
			mEditor.commit();
		}
		
		public static String get(Context ctx, String key)
		{
			if(ctx != null)
			{
				mContext = ctx;
			}
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
			// A missing key gives "", so a missing key and a stored empty string look the same;
			// getOrNull below returns null for a missing key instead.
			return preference.getString(key, "");
		}
		
		public static void putLong(Context ctx, String key, long value)
		{
			if(ctx != null)
			{
				mContext = ctx;
			}
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor mEditor = preference.edit();
			mEditor.putLong(key, value);
			mEditor.commit();
		}
		
		public static long getLong(Context ctx, String key)
		{
			if(ctx != null)
			{
				mContext = ctx;
			}
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
			// A missing key gives 0.
			return preference.getLong(key, 0l);
		}
		
		public static String getOrNull(Context ctx, String key) 
		{
			if(ctx != null)
			{
				mContext = ctx;
			}
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
			return preference.getString(key, null);
		}
		public static boolean detect(Context context) 
		{
			if(context != null)
			{
				mContext = context;
			}
			boolean result = false;
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			if (manager != null) 
			{
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				// True only when there is an active network and it reports itself available;
				// isAvailable does not check that a connection is actually established.
				if (networkInfo != null && networkInfo.isAvailable()) 
				{
					result = true;
				}
			}
			return result;
		}
		

		/**
		 * 确认是否存在,打开包
		 * @param content 进入软件的包名
		 * @return
		 */
		public static boolean checkApkExist(Context context, String content) 
		{
			// A null or empty package name returns false without any lookup. This method neither
			// reads nor stores mContext, so the context must be non-null. With
			// GET_UNINSTALLED_PACKAGES, an app uninstalled while keeping its data still counts as
			// present.
			boolean ret = false;
			if (content != null && !"".equals(content))
			{
				try
				{
					context.getPackageManager().getApplicationInfo(content,
							PackageManager.GET_UNINSTALLED_PACKAGES);
					ret = true;
				}
				catch (PackageManager.NameNotFoundException e)
				{
					ret = false;
				}
			}
			return ret;
		
		}
		
		/***
		 * 格式化大小
		 * 
		 * @param size
		 * @return
		 */
		public static CharSequence getAppSize(long size) 
		{
			// Zero or negative sizes give "0M". Examples: 500 gives "500B", 1536 / 1024 = 1.5
			// gives "1.5K", and 2621440 / 1048576 = 2.5 gives "2.5M". The K and M results are
			// returned as StringBuffer, the others as String.
			if (size <= 0)
			{
				return "0M";
			} 
			else if (size >=  MB_2_BYTE)
			{
				StringBuffer sb = new StringBuffer(16);
				sb.append(DOUBLE_DECIMAL_FORMAT.format((double) size
						/ MB_2_BYTE));
				sb.append("M");
				return sb;
			} 
			else if (size >= KB_2_BYTE)
			{
				StringBuffer sb = new StringBuffer(16);
				sb.append(DOUBLE_DECIMAL_FORMAT.format((double) size
						/ KB_2_BYTE));
				sb.append("K");
				return sb;
			} 
			else 
			{
				return String.valueOf(size) + "B";
			}
		}
		
		/** * 获取通知栏描述百分比
		 * 
		 * @param cur
		 * @param total
		 * @return
		 */
		public static String getNotiPercent(long cur, long total) 
		{
			// Zero or negative values give "0%", and cur above total is clamped to "100%".
			// Otherwise the casting truncates: cur 1 and total 3 give 33.33, which prints as
			// "33%".
			int percent = 0;
			if (cur > 0 && total > 0)
			{
				if (cur > total) 
				{
					percent = 100;
				} 
				else 
				{
					percent = (int) ((double) cur / total * 100);
				}

			}
			StringBuffer sb = new StringBuffer(16);
			sb.append(percent);
			sb.append("%");
			return sb.toString();
		}
		
		/**
		 * 判断任务是否在下载中
		 * 
		 * @param nStatus
		 * @return
		 */
		public static boolean isDownloading(int nStatus)
		{
			// Running, paused and pending all count as downloading; successful and failed do not.
			return (nStatus == DownloadManager.STATUS_RUNNING
					|| nStatus == DownloadManager.STATUS_PAUSED || nStatus == DownloadManager.STATUS_PENDING) ? true
					: false;
		}
		
		/**
		 * 安装apk
		 * 
		 * @param path
		 * @param ctx
		 * @return
		 */
		public static boolean install(Context ctx, String path)
		{
			// Starts the install screen only for an existing, non-empty regular file. A true
			// result means only that the activity was started, not that anything was installed.
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it; mContext is not used
			// here.
			boolean isFlag = false;
			Intent i = new Intent(Intent.ACTION_VIEW);
			File file = new File(path);
			if (file != null && file.length() > 0 && file.exists() && file.isFile())
			{
				i.setDataAndType(Uri.parse("file://"+path), "application/vnd.android.package-archive");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(i);
				isFlag = true;
			}
			return isFlag;
		}
		
		
}
