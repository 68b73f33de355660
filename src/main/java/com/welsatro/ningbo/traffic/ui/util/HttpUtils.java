package com.welsatro.ningbo.traffic.ui.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpUtils {
	/**
	 * 拼装get请求的url
	 * @param url http地址
	 * @param params 请求参数
	 * @return
	 */
	public static String getUrl(String url, Map<String, Object> params) {
		String mUrl = url + "?";
		Set<String> set = params.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Object value = params.get(key);
			if (value == null)
				value = "";
			mUrl = mUrl + key + "=" + value.toString() + "&";
		}
		mUrl = mUrl.substring(0, mUrl.length() - 1);
		return mUrl;
	}
}
