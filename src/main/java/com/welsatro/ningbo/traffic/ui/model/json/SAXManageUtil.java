/*
 * Turns server reply text into Java objects. A lazily created shared instance holds one Gson, and
 * onGetObject maps a JSON string onto a requested class. A private helper cuts the payload out of
 * a SOAP reply's ns:return element and decompresses it through GZipUtils.
 */
package com.welsatro.ningbo.traffic.ui.model.json;

import android.util.Log;

import com.google.gson.Gson;
import com.welsatro.ningbo.traffic.ui.util.GZipUtils;
import com.welsatro.ningbo.traffic.ui.util.LogUtil;

public class SAXManageUtil
{
	private Gson mGson;

	private static SAXManageUtil _SAXManageUtil = null;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards; the
	 * network classes in this document reach the parser through here.
	 */
	public static SAXManageUtil getParseInstance()
	{
		if (null == _SAXManageUtil)
		{
			_SAXManageUtil = new SAXManageUtil();
		}

		return _SAXManageUtil;
	}

	/**
	 * 构造方法
	 */
	public SAXManageUtil()
	{

		init_params();
	}

	/**
	 * 初始化参数
	 */
	private void init_params()
	{
		
		mGson=new Gson();
	}
	/**
	 * 获取gzip转为String结果集(webservice老的方式有)
	 * 
	 * @param results
	 *            SOAP回复内容，取 &lt;ns:return&gt; 中的数据后解压
	 * @return String
	 */
	private String onGetGZIPXMLString(String results)
	{
		try
		{
			int pos = results.indexOf("<ns:return>");
			int pose = results.lastIndexOf("</ns:return>");
			// The payload is cut out only when the opening tag sits after index 0 and the closing
			// tag comes after it. 11 is the length of the opening tag, so the substring starts
			// right at the payload; in any other case the whole reply goes to the decompressor.
			if (pos > 0 && pose > 0 && pose > pos)
			{
				results = results.substring(pos + 11, pose);
			}
			results=GZipUtils.gzip_decompress(results);
			LogUtil.v("results:------"+results);

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Returns null both for null input and when Gson throws, so callers cannot tell a missing
	 * reply from a malformed one.
	 */
	public <T>T onGetObject(String results,Class<T> clazz){
		if(results==null)
			return null;
		T obj=null;  
		try {
			obj=mGson.fromJson(results, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("wzy", "e="+e);
		}
		
		return obj;
	}
}
