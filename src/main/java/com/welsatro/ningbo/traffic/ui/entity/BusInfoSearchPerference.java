/*
 * Perference subclass, also Serializable, holding a list of strings that starts empty rather than
 * null.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

import net.duohuo.dhroid.util.Perference;

public class BusInfoSearchPerference extends Perference implements Serializable {

    private static final long serialVersionUID = 378495529421859433L;
	public ArrayList<String> items = new ArrayList<String>();
}
