/*
 * Perference subclass holding two phone numbers, an account with its password and a list of target
 * addresses. All of them start as empty strings or an empty list.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

import net.duohuo.dhroid.util.Perference;

public class DaiJiaPerference extends Perference {

    public String safeTel = "";
    public String safeTel2 = "";
    public String safeAccount = "";
    public String safePwd = "";

    public ArrayList<String> targetAddrs = new ArrayList<String>();
}
