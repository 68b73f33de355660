/*
 * Extends BaseInfo with a count and a list of station entries that combine station identity,
 * direction and line data with reminder settings such as a time, repeat flags and a phone number.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class Station extends BaseInfo {

	private static final long serialVersionUID = 802573762133744366L;

	/**
	 * Lowercase int count, set independently of items.
	 */
	public int count;

	public ArrayList<StationInfo> items;

	/**
	 * Most fields start non-null: empty strings, StationTime "07:45", isClock false, clockId and
	 * busLocation 0, and clickState as seven false slots indexed 0 to 6. StationID, busPierodTime,
	 * busnumOfBefore, LineName and BusDirection start null, and busLineId and busNoid start at 0.
	 */
	public class StationInfo extends BaseInfo {

		private static final long serialVersionUID = 6450887147076610983L;
		/**
		 * 车站 名称
		 */
		public String StationName = "";
		/**
		 * 车站 编码
		 */
		public String StationID;
		/**
		 * 上下行 （"上行"/"下行"）
		 */
		public String upDownLink = "";
		/**
		 * 站数
		 */
		public String StationNumber = "";
		/**
		 * 用于公交搜索 点击添加到收藏的时间
		 */
		public String StationTime = "07:45";
		/**
		 * 用于公交搜索 是否实时
		 */
		public boolean isClock = false;
		/**
		 * 用于公交搜索 定时闹钟id
		 */
		public int clockId = 0;
		/**
		 * 用于公交搜索 公交车位置
		 */
		public int busLocation = 0;
		/**
		 * 用于每天点击图案变化
		 */
		public boolean[] clickState = new boolean[7];
		/**
		 * 用于每天点击重复提醒
		 */
		public String FISREPEAT = "";
		/**
		 * 用于每天最后一班车
		 */
		public String IfLastOpen = "";
		/***
		 * 用于每天开始提醒的时间
		 */
		public String StartTime = "";
		/***
		 * 用于每天发短信的时候的电话
		 */
		public String PhoneNumber = "";
		/**
		 *线路Id
		 * */
		public int busLineId;
		/**
		 *n班车
		 * */
		public int busNoid;
		/**
		 * 车站到开的时间
		 * */
		public String busPierodTime;
		/**
		 *  车站间数
		 * */
		public String busnumOfBefore;
		/**
		 *  线别
		 * */
		public String LineName;
		/**
		 * 车辆去向
		 * */
		public String BusDirection;
		 
		  
	}
}
