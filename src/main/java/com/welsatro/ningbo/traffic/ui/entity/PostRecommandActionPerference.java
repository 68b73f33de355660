/*
 * Extends the library Perference class with a bus line list, which starts empty, and a version
 * string, which starts as an empty string.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

import net.duohuo.dhroid.util.Perference;

public class PostRecommandActionPerference extends Perference implements Serializable {
    public ArrayList<AllBusLineInfo> mAllBusLineInfo = new ArrayList<AllBusLineInfo>();
    public String version = "";
}
