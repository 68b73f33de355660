/*
 * Station entry whose fields, coordinates included, are all strings. isSelected starts false and
 * is the only non-string field.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class CustomSStationInfo extends BaseInfo {

    public String StationId;
    public String SerionNo;
    public String Station;
    public String StarTime;
    public String EndTime;
    public String IfSence;
    public String Lon;
    public String Lat;

    public boolean isSelected = false;

    private static final long serialVersionUID = 2708366619182612115L;
}
