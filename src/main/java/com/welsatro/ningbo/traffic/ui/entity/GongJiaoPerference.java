/*
 * Perference subclass, also Serializable, holding a list of Station.StationInfo entries that
 * starts empty rather than null.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

import net.duohuo.dhroid.util.Perference;

public class GongJiaoPerference extends Perference implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 7191253403137033529L;

    public ArrayList<Station.StationInfo> station = new ArrayList<Station.StationInfo>();

}
