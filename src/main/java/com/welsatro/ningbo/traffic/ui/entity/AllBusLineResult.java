/*
 * Response holding a count string and a list of bus lines, plus the return code and message
 * inherited from BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class AllBusLineResult extends BaseResult {
    private static final long serialVersionUID = 7546668627100992829L;

    public String Count;

    /** 本站点所有线路 */
    public ArrayList<AllBusLineInfo> items;
}
