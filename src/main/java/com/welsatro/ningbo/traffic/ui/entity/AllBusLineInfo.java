/*
 * Bus line record; DBHelperDao stores and restores only LineID and LineName, leaving the other two
 * fields null.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class AllBusLineInfo extends BaseInfo {
    private static final long serialVersionUID = 7559414933736798288L;

    public String LineName;

    public String LineID;

    public String LineProperty;

    public String Direction;// 方向

}
