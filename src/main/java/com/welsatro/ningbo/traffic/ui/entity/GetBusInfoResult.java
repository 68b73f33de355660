/*
 * Response listing bus offers with Count and SumCount strings. Each entry's id, name, type,
 * information, price, shape, time and service station arrive as strings.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class GetBusInfoResult extends BaseResult {

    /** serialVersionUID */
    private static final long serialVersionUID = 8808042649368196451L;

    public String Count;

    public String SumCount;

    /**
     * The element type is the inner class, so entries are tied to an enclosing GetBusInfoResult.
     */
    public ArrayList<GetBusInfo> items;

    public class GetBusInfo extends BaseInfo {

        /** serialVersionUID */
        private static final long serialVersionUID = -5182999969642425915L;

        /** 商品Id */
        public String BusId;

        /** 商品名称 */
        public String BusName;

        public String BusType;

        /** 商品信息 */
        public String BusInfo;

        /** 商品价格 */
        public String BusPrice;

        /** 商品形态 */
        public String BusShape;

        /**
         * Like BusType, held as a string with no fixed format here.
         */
        public String BusTime;

        /** 服务站点 */
        public String BusStopStation;

    }
}
