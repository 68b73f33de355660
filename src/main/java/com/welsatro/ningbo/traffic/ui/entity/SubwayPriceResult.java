/*
 * Adds one Price string to the inherited result fields, so the price needs parsing for arithmetic.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class SubwayPriceResult extends BaseResult {

    private static final long serialVersionUID = 2708378695352612105L;
    
    public String Price;

}
