/*
 * Plain holder, not serializable, of a driver's id number, name, status and score, all as strings.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class DriverInfoBean {

    /** 身份证 */
    public String PunishedID;

    /** 姓名 */
    public String PunishedName;

    /** 状态 */
    public String Status;

    /** 扣分 */
    public String TotalScore;
}
