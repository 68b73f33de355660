/*
 * Holds a count and a list of notice entries, each carrying content, date and id as strings on top
 * of BaseInfo.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

/** 
 * @description  实时公交首页通知列表实体
 */
public class SearchBusInfoResult extends BaseResult {

    private static final long serialVersionUID = 6373207864739989393L;

    /**
     * Stored separately from items, so items.size() and Count can differ.
     */
    public int Count;

    public ArrayList<SearchBusInfo> items;

    public class SearchBusInfo extends BaseInfo {
        private static final long serialVersionUID = -576040412507772206L;
        public String BusInfoContent;
        public String BusInfoDate;
        public String BusInfoID;
    }


}
