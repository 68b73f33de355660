package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;

/** 绑定三个用户数据 */
public class FWDataBean implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -2924096405548885869L;

	/** 违中批号或驾驶证号 */
	public String wfcarNovl;

	/** 临时号牌 */
	public String wfcarLicenseNumberVl;

	/** 车架号 */
	public String wfvinVl;

	/** 电话号码 */
	public String wfphoneNumberVl;

}
