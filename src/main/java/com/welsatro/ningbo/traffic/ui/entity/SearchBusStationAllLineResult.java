/*
 * Lists the bus lines passing a station, each with id, name, station property and line property as
 * strings.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

/** 
 * @description  公交站点所有线路列表查询实体
 */
public class SearchBusStationAllLineResult extends BaseResult {

    private static final long serialVersionUID = 1771147115853177703L;

    public int Count;

    public ArrayList<SearchBusStationAllLineInfo> items;

    public class SearchBusStationAllLineInfo extends BaseInfo {
        private static final long serialVersionUID = -2374079705213834163L;

        /**
         * LineID is a String here but an int in SearchBusLineDetailResult, so matching the two
         * needs conversion.
         */
        public String LineID;  //线路编码

        public String LineName; //线路名称

        public String StationProperty;//站点属性  可能为NULL，对于公交换乘站点该值为"换乘"

        public String LineProperty; //路线属性 

    }


}
