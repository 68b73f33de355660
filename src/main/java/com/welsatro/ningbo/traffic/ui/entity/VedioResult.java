/*
 * Holds a list of video cameras with their locations, stream addresses and online state, plus a
 * count given as an int.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.LinkedList;

public class VedioResult extends BaseResult
{
	private static final long serialVersionUID = -3178639603797912558L;
	public int VideoCount;
	public LinkedList<VideoItem> items;
	
	public class VideoItem implements Serializable
	{
		public String VideoId;
		public String VideoName;
		public String VideoLat;
		public String VideoLon;
		/**
		 * Starts at -1, so an item that was never filled reads as neither offline (0) nor online
		 * (1).
		 */
		public int VideoOnlineFlg=-1;//0不在线，1在线
		public String VideoDirection;//方向
		public String VideoInRoadId;//路口id
		public String VideoInCityid;//城市id
		public int VideoInCountyId;//区id
		public String VideoHttpAdd;//http地址
		public String VideoRtspAdd;//rtsp地址
		public String name_pingyin;
		public String puid_ChinaelNo;//添加摄像头使用
		public String imagepath = null;
		public String countyname = "";//所在地区
		public int categoryid=0;//视频分类id，热门or收藏or城市or时段
		/**
		 * Starts at -1, which is a value no saved camera id is given by this class.
		 */
		public int collectmonitorypointId=-1;//收藏的摄像头id
		public int ViewTimes;
	}
}
