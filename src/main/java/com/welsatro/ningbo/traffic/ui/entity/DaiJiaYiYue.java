/*
 * Response listing orders with SumCount and Count strings. Each entry gathers the order's codes
 * and times, the shop and driver details, the service type and the pickup and target addresses.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DaiJiaYiYue extends BaseResult {
    private static final long serialVersionUID = 8405316134716568383L;

    /**
     * Every field is a string, times and scores included, so sorting or comparing them by value
     * needs parsing first.
     */
    public class YiYueInfoItem  implements Serializable{

        private static final long serialVersionUID = -23296167300774367L;

        public String Pic;
        public String OrderId;
        public String ShopId;
        public String DriverId;
        public String OrderTime;
        public String Score;
        public String ShopName;
        public String DriverName;
        public String DriverAge;
        public String ServiceTypeName;
        public String OrderAddr;
        public String UserTel;
        public String TargAdd;
        public String ServiceTypeId;
        public String OrderType;
        public String OrderCreateTime;
        public String Statue;
        public String OrderCode;
    }

    public String SumCount;
    public String Count;

    /**
     * The element type is the inner class, so items are created against an enclosing DaiJiaYiYue.
     */
    public ArrayList<YiYueInfoItem > items;
}
