/*
 * Response listing a user's bus-arrival reminders, with a count and one entry per reminder.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class BusArrTiXing extends BaseResult {
    private static final long serialVersionUID = 8845823078222187736L;

    public ArrayList<BusArrTiXingBean> items;

    /**
     * Count is an int here, while several other results hold Count as a string.
     */
    public int Count;

    /**
     * NoID and LineId are ints, but RecommandId and StationId are strings, so these ids cannot be
     * compared directly.
     */
    public class BusArrTiXingBean extends BaseInfo {
        private static final long serialVersionUID = 148107477188212167L;

        public String RecommandId;

        public int NoID;

        /** 线路ID */
        public int LineId;

        /** 电话 */
        public String PhoneNumber;

        /** 线路名称 */
        public String LineName;

        /** 预约站点 */
        public String DirectionStation;

        /** 行驶方向 */
        public String Direction;

        /** 周期 */
        public String PierodTime;

        /** 开始时间 */
        public String StartTime;

        /** 候车站点 */
        public String StationId;

        /** 站点名称 */
        public String StationName;

        /** 是否重复预约 0是可以 1为不行 Y重复 */
        public String FISREPEAT;

        /**
         * Like FISREPEAT and IfLastOpen, this is a flag held as a string rather than a boolean, so
         * tests on it compare text.
         */
        public String IfOpen;

        /** 是否是最后一次提醒 */
        public String IfLastOpen;

        /** 距离几站 */
        public String NumOfBefore;
    }
}
