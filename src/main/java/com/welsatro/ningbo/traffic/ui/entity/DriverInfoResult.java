/*
 * Response that wraps a single driver record rather than a list, on top of the inherited return
 * code and message.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;

public class DriverInfoResult extends BaseResult {
	private static final long serialVersionUID = -5988472092969865951L;

	/**
	 * Serializable inner class, so serializing it also writes the enclosing result. That works
	 * because BaseResult is Serializable through BaseInfo.
	 */
	public class DriverInfo implements Serializable {
		private static final long serialVersionUID = -396973815267063162L;

		/** 身份证号*/
		public String PunishedID;

		/** 姓名*/
		public String PunishedName;

		/** 手机号 */
		public String Sjhm;

		/** 驾驶证档案号 */
		public String ArchivesNo;
		
		/** 扣分 */
		public String TotalScore;
		
		/** 状态 */
		public String Status;
		
		/** 联系地址 */
		public String LinkAddress;
		
		/** 联系电话 */
		public String LinkPhone;
		
		/** 准驾车型 */
		public String DrivingType;
	}
	/** main 结构 */
	public DriverInfo driverInfo;
}
