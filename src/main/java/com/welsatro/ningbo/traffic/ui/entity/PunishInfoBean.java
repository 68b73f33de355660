package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;

/** 
 * 罚单信息实体
 */
public class PunishInfoBean implements Serializable {
	/**
	 * Every field is a String, including PunishMoney and PunishScore, and none is initialised, so
	 * any of them can be null.
	 */
	private static final long serialVersionUID = 7275212725099961654L;
	public String PunishSheetNo;          //罚单编号
	public String PunishContent;   		 //处罚内容（违法事实及违法依据）
	public String CardType;          	 //证件类型
	public String IllegalTime;          //违法时间
	public String ReviewOrg;          //处罚/复议单位
	public String PunishMoney;         //处罚金额
	public String LinkPhone;          //联系电话
	public String ArchivesNo;         //业务办理编号
	public String PunishedID; 	           //被处罚人
	public String CertificateOrg;         //核发机关
	public String IllegalLaws;          //违反法律条款
	public String others2;		       //其他2
	public String PunishedName;        //被处罚人姓名
	public String PunishCode;         //处罚代码
	public String PunishScore;				//处罚扣分
	public String PunishLaws;           //处罚依据
	/**
	 * The single-digit codes 1 through 8 are listed in the trailing comment and are stored as
	 * text.
	 */
	public String PunishSheetClass;      //罚单类型   1-扣车  2-强制措施  3-罚款+扣分  4-罚款  5-扣分  6-非现场暂扣  7-先行代收  8-其他
	public String LinkAddress;            //联系地址   
	public String DrivingType;          //准驾车型    
	public String FoundOrg;             //发现机关
	/**
	 * The codes 1 through 3 are listed in the trailing comment and are stored as text.
	 */
	public String TransportMode;          //出行方式    1-乘客 ，2-货运 ，3-客运
	public String others3;		        //其他3
	public String CardNo;				  //证件号码
	public String others1;		          //其他1 
	public String SuitOrg;          //被处罚人申诉单位
	public String IllegalAddress;			//违法地点 
}
