/*
 * Process-wide singleton, not serializable, holding bus search places, map PoiInfo results,
 * advertisement lists and a ticket array. Like GlobalBean, it is created lazily by getInstance and
 * can be replaced through setInstance. Its lists start empty and mainAdver starts as an empty
 * string, while the four BusInfo strings and mTicket start null.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GlobalBeanNoSer {

	private static GlobalBeanNoSer instance = null;
	public String BusInfoStartPlace;
	public String BusInfoEndPlace;
	public String BusInfoFormatterP;
	public String BusInfoFormatterA;
	public List<PoiInfo> poiInfo = new ArrayList<PoiInfo>();
	public String mainAdver = "";
	public ArrayList<AdvertisementResult.AdvertisementBean> advertisementBean = new ArrayList<AdvertisementResult.AdvertisementBean>();
	public ArrayList<AdvertisementResult.AdvertisementBean> adverYh = new ArrayList<AdvertisementResult.AdvertisementBean>();
	public ArrayList<AdvertisementResult.AdvertisementBean> adverGj = new ArrayList<AdvertisementResult.AdvertisementBean>();
	public ArrayList<AdvertisementResult.AdvertisementBean> adverHc = new ArrayList<AdvertisementResult.AdvertisementBean>();
	public ArrayList<String> busInfoSearch = new ArrayList<String>();
	/**
	 * Null until assigned, unlike the list fields above.
	 */
	public String[] mTicket;
	
	private GlobalBeanNoSer() {
	}
	
	public static synchronized GlobalBeanNoSer getInstance() {
		if (null == instance) {
			instance = new GlobalBeanNoSer();
		}
		return instance;
	}

	/**
	 * Replaces the shared reference; passing null makes the next getInstance create a fresh
	 * instance.
	 */
	public synchronized void setInstance(GlobalBeanNoSer globalBean) {
		instance = globalBean;
	}
}
