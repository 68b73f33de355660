/*
 * Holds a page of service shops with contact, location, score and type details. Each shop's
 * secondItems lists its appraisal tags, with a count for each tag.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleServiceShop extends BaseResult {
	private static final long serialVersionUID = -6186994966686373254L;

	public String SumCount;
	public String Count;
	public ArrayList<VehicleServiceShopInfo> items;
	public class VehicleServiceShopInfo  extends BaseInfo {
		public String ServiceShopName;
		public String ServiceShopId;
		public String ServiceShopLon;
		public String ServiceShopLat;
		public String ServiceShopTel;
		public String ServiceShopCityId;
		public String ServiceShopAddress;
		/**
		 * AppraiseCount and ServiceShopScore are strings and must be parsed before any arithmetic.
		 */
		public String AppraiseCount;
		public String ServiceShopScore;
		public String CallCenter;
	public ArrayList<AppraiseItemInfo> secondItems;
		public String ChildServiceTypeId;
		public String ChildServiceTypeName;
		
		public String CityId;
		public String ServiceTypeId;
		 /**
		  * Inner class of the shop, so each tag holds a reference to its shop and, through it, to
		  * the result.
		  */
		 public class AppraiseItemInfo implements Serializable
		    {
		        private static final long serialVersionUID = -6899920146413283165L;
		        public String AppraiseId;
		        public String AppraiseName;
		        public String Count;
		    }
		public String PicAdd;
	}
	
	
	
	
}
