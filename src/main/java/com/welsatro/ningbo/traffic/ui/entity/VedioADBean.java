/*
 * Process-wide holder for one video advertisement and a list of bottom advertisements, shared
 * through a lazily created singleton.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;
import java.util.List;

public class VedioADBean {
	private static VedioADBean instance=null;
	/**
	 * Synchronized so two threads can't each create an instance on the first call.
	 */
	public static synchronized VedioADBean getInstance(){
		if(instance==null){
			instance=new VedioADBean();
		}
		return instance;
	}
	
	private VedioADBean(){
	}
	
	public AdvertisementResult.AdvertisementBean vedioAdvertisementBean;
	public List<AdvertisementResult.AdvertisementBean> vedioBottomAdvertisementBeans = new ArrayList<AdvertisementResult.AdvertisementBean>();
}
