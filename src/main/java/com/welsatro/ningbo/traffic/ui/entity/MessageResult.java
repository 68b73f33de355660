/*
 * Holds a count and a list of message entries, each with content, date, id, a read flag and a
 * content type.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class MessageResult extends BaseResult {

    private static final long serialVersionUID = -545352426521801156L;
    public int Count;
    public ArrayList<MessageBean> items;

    public class MessageBean extends BaseInfo {
        private static final long serialVersionUID = -4088429318506337840L;
        public String MessageContent;
        public String MessageDate;
        public String MessageId;
        /**
         * Defaults to the string "0" instead of null, so comparisons on it work even when it was
         * never set.
         */
        public String BeRead = "0";
        public String ContentType;
    }

}
