/*
 * Response listing exam locations. Each location has place, address, range and date texts and a
 * list of time-range entries.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamAddressResult extends BaseResult {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 7694624505934247034L;

    /**
     * Count is an int here, while several other results hold it as a string.
     */
    public int Count;

    public class ExamAddressInfo extends BaseInfo {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = -1547094976462832300L;

        public String ID;

        public String ExamPlace;

        public String ExamAddress;

        public String IssueAddress;

        public String SwornAddress;

        public String AcceptedRange;

        public String ExamAcceptedDate;

        /**
         * Null until assigned; each element holds one TimeRange string.
         */
        public ArrayList<ItemDateInfo> ItemDate;

        /**
         * Inner class of an inner class, so each time-range entry keeps a reference to its
         * ExamAddressInfo, and through it to the result.
         */
        public class ItemDateInfo implements Serializable{

            /**
             * serialVersionUID
             */
            private static final long serialVersionUID = 3116698137488808962L;

            public String TimeRange;
        }

    }

    public ArrayList<ExamAddressInfo> items;
}
