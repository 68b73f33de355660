/*
 * Wraps a list of bus entries, each extending BaseInfo, together with a count and ticket text,
 * both held as strings.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

/** 
 * @description  长途汽车返回结果
 */
public class LongDistanceBusResult extends BaseResult {
    private static final long serialVersionUID = -8628553879073731989L;

    /**
     * Kept as a String, unlike the int counts in the sibling result classes, so it needs parsing
     * for arithmetic.
     */
    public String Count;
    public String TicketData;

    public ArrayList<LongDistanceBus> items;

    public class LongDistanceBus extends BaseInfo {
        private static final long serialVersionUID = 6687263367443926762L;

        public String LongDistanceBusId;

        public String LongDistanceBusName;

        public String LongDistanceBusAddress;

        public String LongDistanceBusContent;

        /**
         * Array field that stays null until assigned.
         */
        public String[] LongDistanceBusData;

    }

}
