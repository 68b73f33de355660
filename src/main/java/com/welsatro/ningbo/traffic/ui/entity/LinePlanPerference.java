/*
 * Extends the library Perference class with a list of saved routes, starting empty, and an integer
 * position starting at 0.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.LinkedList;

import net.duohuo.dhroid.util.Perference;

public class LinePlanPerference extends Perference {
    public LinkedList<LineBook> lineBooks = new LinkedList<LineBook>();
    public int curPositon = 0;
}
