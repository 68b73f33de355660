/*
 * Perference subclass gathering remembered phone, account and vehicle entries, collected video
 * items, service types and module flags. Every collection starts empty, and most strings start
 * empty. AreaId, phoneNumberVl and carLicenseNumberVl, however, start null.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.duohuo.dhroid.util.Perference;

public class GlobalPerference extends Perference {

    public String phoneNumber = "";
	/**
	 * Flags keyed by a string, kept beside collectVideoItems. The map and the list are separate
	 * fields, so adding to one does not update the other.
	 */
	public HashMap<String, Boolean> isCollectVideo = new HashMap<String, Boolean>();
	public List<VedioResult.VideoItem> collectVideoItems = new ArrayList<VedioResult.VideoItem>();
	public List<AccountBean> accountBeans = new LinkedList<AccountBean>();
	 // 预约车辆
    public String AreaId;

	public String illegalAccount = "";
	public String illegalPwd = "";
	
	public String carNo = "";
	public String vin = "";
	public String carNoVl = "";
	public String vinVl = "";
	/**
	 * These four flags have no initializer and so start false, just like the two that are set to
	 * false explicitly below.
	 */
	public boolean isRememberAccount;
	public boolean isRememberPwd;
	public boolean isRememberCarNo;
	public boolean isRememberVin;
	public boolean isRememberCarNoVl = false;
	public boolean isRememberVinVl = false;
	
	/**
	 * Holds whole FWDataBean entries, while the lists below hold single string values; nothing
	 * here keeps them in step.
	 */
	public List<FWDataBean> listwfCar = new LinkedList<FWDataBean>();
	
	public List<String> listwfcarNovl = new LinkedList<String>();

	public List<String> listwfvinVl= new LinkedList<String>();
	
	public List<String> listwfphoneNumberVl= new LinkedList<String>();
	
	public List<String> listwfcarLicenseNumberVl= new LinkedList<String>();
	
	public List<String> listfmpunishidVl= new LinkedList<String>();
	
	public List<String> listfmphonenumberVl= new LinkedList<String>();
	
	public List<String> listfmNameVl= new LinkedList<String>();
	
	public List<String> listcarjszhVl= new LinkedList<String>();
	
	public List<String> listfmpunishid= new LinkedList<String>();
	
	public List<String> listfmName= new LinkedList<String>();
	
	public ArrayList<ServiceType.ServiceTypeInfo> mServiceTypeInfo = new ArrayList<ServiceType.ServiceTypeInfo>();
    
    public String phoneNumberVl;

    public String carLicenseNumberVl;
    
    public boolean bYanghu;

	public boolean bYanghuClose = false;

	public boolean bChuxing = false;

	public boolean bChuxingClose = false;

	public boolean bGongJiao = false;
	
	public boolean bGongGiaoClose = false;

    /**
     * Map from a module key to an on or off flag; it starts empty.
     */
    public HashMap<String, Boolean> moduleMap = new HashMap<String, Boolean>();

	public int style =1;
	
	public boolean isFirst = false;
	public String version = "";
	
}
