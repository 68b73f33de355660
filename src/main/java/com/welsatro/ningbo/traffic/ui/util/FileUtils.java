package com.welsatro.ningbo.traffic.ui.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	private static final String TAG = "FileUtils";

	/**
	 * 复制文件
	 * @param fromFile 源文件
	 * @param toFile 目标文件
	 * @param rewrite 目标文件已存在时是否覆盖
	 * @return 复制成功返回 true
	 */
	public static boolean copyfile(File fromFile, File toFile, boolean rewrite) {
		if (fromFile == null || !fromFile.isFile() || !fromFile.canRead()) {
			return false;
		}
		if (toFile.exists()) {
			if (!rewrite) {
				return false;
			}
			toFile.delete();
		}
		File parent = toFile.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(fromFile);
			out = new FileOutputStream(toFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "copy " + fromFile + " -> " + toFile, e);
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * 全角转半角：全角空格 12288 变为 32，其余全角字符 (65281-65374) 减 65248；null 原样返回
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
