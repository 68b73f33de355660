/*
 * Response listing drivers; each driver carries its own list of evaluation entries, each giving a
 * text and a count.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DaiJiaDriver extends BaseResult {

    /**
     * The inner classes are non-static and nested two deep. An evaluation item therefore needs a
     * DriverItem to be created, and a DriverItem needs a DaiJiaDriver.
     */
    public class DriverItem implements Serializable {

        private static final long serialVersionUID = 7626127119313729445L;

        public class DriverItemEvalutionItem implements Serializable{

            private static final long serialVersionUID = -1166109133719709112L;

            public String content;
            public String Count;
        }
        public String DriverId;
        public String DriverName;
        public String DriverTimes;
        public String Status;
        public String Score;
        public String DriverPic;
        public String DriverAge;
        public String LicenseNumber;
        public String AppraiseCount;
        /**
         * No initializer, so this list is null until it is assigned; AppraiseCount is a separate
         * string and is not derived from the list's size.
         */
        public ArrayList<DriverItemEvalutionItem> appraiseItems ;
    }
	private static final long serialVersionUID = 3965873236177198853L;
	
	public String Count;
	
	public ArrayList<DriverItem> items;	

}
