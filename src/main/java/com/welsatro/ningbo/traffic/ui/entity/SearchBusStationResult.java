/*
 * Holds a count and a list of bus stations, each with name, alias, remark, string coordinates, an
 * abbreviation and an id.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

/** 
 * @description  查询公交站点列表返回信息实体
 */
public class SearchBusStationResult extends BaseResult {

    private static final long serialVersionUID = -8167361560229855526L;

    public int Count;

    public ArrayList<SearchBusStationInfo> items;

    public class SearchBusStationInfo extends BaseInfo {

        private static final long serialVersionUID = 4036811965946291917L;
        public String StationName;     // 用于公交方案中显示站点名称
        public String StationAlias;     //站点别名

        public String StationRemark;    //站点备注

        /**
         * Kept as strings; they must be parsed before numeric use, and parsing fails on null or
         * empty text.
         */
        public String StationLon;   //站点经度

        public String StationLat;   //站点纬度

        public String StationJianPin;   //  站点简拼 

        public String StationID;   //公交站点编码，在收藏公交站点和查询公交站点时，需要用到这个参数   
  
    }

}
