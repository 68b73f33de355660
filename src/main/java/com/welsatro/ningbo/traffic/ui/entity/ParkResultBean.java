/*
 * Holds a count and a list of park entries; each entry keeps its text fields as strings and its
 * coordinates as doubles, and defines value equality across all of them.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.LinkedList;

public class ParkResultBean extends BaseResult {

    private static final long serialVersionUID = -1016407174935628124L;

    public int Count;
    public LinkedList<ParkInfo> items;

    public class ParkInfo extends BaseResult {

        public String ParkId;

        public String ParkName;

        public String ParkAdd;

        public String ParkTel;

        public String ParkPay;

        public double Lon;

        public double Lat;

        public String IfHaveLoad;// 是否有电子收费 0否，1是，2没有电子收费信息
        
        public String ParkAccountLoad;// 停车位总数
        
        public String ParkAvailLoad;// 实时停车位数

        /**
         * Returns true only when o is a ParkInfo whose eight string fields all equal this one's
         * and whose Lon and Lat match exactly; each string field of o must be non-null, or the
         * call throws NullPointerException. Coordinates use ==, so 121.55 and 121.5500001 count as
         * different parks, and a NaN coordinate never matches.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ParkInfo) {
                ParkInfo pi = (ParkInfo) o;
                return (pi.ParkId.equals(ParkId) && pi.ParkName.equals(ParkName)
                        && pi.ParkAdd.equals(ParkAdd) && pi.ParkTel.equals(ParkTel)
                        && pi.ParkPay.equals(ParkPay) && pi.IfHaveLoad.equals(IfHaveLoad)
                        && pi.ParkAccountLoad.equals(ParkAccountLoad)
                        && pi.ParkAvailLoad.equals(ParkAvailLoad) && pi.Lon == Lon && pi.Lat == Lat);
            } else {
                return false;
            }
        }

    }
}
