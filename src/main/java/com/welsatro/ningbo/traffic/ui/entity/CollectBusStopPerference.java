/*
 * Perference subclass with a map from a string key to a collected flag and a list of ParkInfo
 * items, both starting empty; GlobalBean declares the same pair of fields.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.duohuo.dhroid.util.Perference;

/**
 * 收藏的停车点
 */
public class CollectBusStopPerference extends Perference {

    public HashMap<String, Boolean> isCollectBusStop = new HashMap<String, Boolean>();
    public List<ParkResultBean.ParkInfo> busStopBean = new ArrayList<ParkResultBean.ParkInfo>();
}
