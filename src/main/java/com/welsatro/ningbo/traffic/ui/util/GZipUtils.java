package com.welsatro.ningbo.traffic.ui.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZipUtils {

	/**
	 * 解压服务器返回的数据：Base64 解码后 gunzip，按 UTF-8 还原字符串
	 * @throws IOException 数据不是 gzip 格式时
	 * @throws IllegalArgumentException 数据不是合法的 Base64 时
	 */
	public static String gzip_decompress(String data) throws IOException {
		byte[] compressed = Base64.decode(data, Base64.DEFAULT);
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
