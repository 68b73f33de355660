/*
 * Adds a single Level string, defaulting to empty rather than null, to the inherited result
 * fields.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class MemberRegist  extends BaseResult{

    private static final long serialVersionUID = -3326280459062698194L;
    
    public String Level = "";

}
