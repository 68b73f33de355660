/*
 * Holds a count and a list of action entries, each with an integer id and string fields for line,
 * direction, timing, repeat and phone settings.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PostRecommandActionResult implements Serializable {
    public int count;
    public ArrayList<PostRecommandAction> postRecommandAction;

    /**
     * No serialVersionUID is declared, so the serialization id is derived from the class shape and
     * changes whenever fields change.
     */
    public class PostRecommandAction implements Serializable {
        public int NoId;
        public String LineId, Direction, StartTime, busnumOfBefore, busPierodTime, FISREPEAT,
                IfLastOpen, PhoneNumber;
    }
}
