/*
 * Holds a page of service orders: each VehicleOrderInfo carries the order, contact, shop and
 * service type details, and its secondItems list holds the service types tied to that order.
 * SumCount and Count are kept as strings.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleOrder extends BaseResult {
	private static final long serialVersionUID = -2149205187642342442L;

	public String SumCount;
	public String Count;
	public ArrayList<VehicleOrderInfo> items;
	
	public class VehicleOrderInfo  extends BaseInfo {
	private static final long serialVersionUID = 1340473260029649716L;
	public String OrderId;//订单ID
	public String OrderCode;//订单编号
	public String OrderType;//订单类型
	public String OrderTime;//订单时间
	public String OrderCreateTime;//订单创建时间
	public String OrderPersonName;//联系人姓名
	public String UserTel;//联系人电话
	public String ServiceShopId;//商家ID
	public String ServiceShopName;//商家名称
	public String ChildServiceTypeId;//二级分类编号
	public String ChildServiceTypeName;//二级分类名称
	public String ServiceTypeContent;//服务描述
	public String ServiceShopAddress;//服务商家地址
	/**
	 * Held as text, so a check for completed must compare with the string "4", not the number.
	 */
	public String Statue;//订单状态标识      1、预约成功2、预约失败3、已受理 4已完成
	public String Score;
	public String Count;
	
	public ArrayList<ServiceOrderTypeInfo> secondItems;
 
	/**
	 * Nested two levels deep as non-static classes, so each instance references its order, which
	 * in turn references the outer result.
	 */
	public class ServiceOrderTypeInfo implements Serializable
	{
		private static final long serialVersionUID = -2254569793709885229L;
		public String ServiceTypeId;
		public String ServiceTypeName;
		
	}
}
}
