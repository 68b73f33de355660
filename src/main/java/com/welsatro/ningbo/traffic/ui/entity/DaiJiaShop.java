/*
 * Response listing service shops with SumCount and Count strings. Each shop carries its address,
 * coordinates, contact numbers, score, price text and picture address. Each shop also has a list
 * of evaluation entries, each with a name, an id and a count.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DaiJiaShop extends BaseResult {
    private static final long serialVersionUID = 3694988178637240148L;

    /**
     * Non-static inner class, so each shop keeps a reference to its enclosing result, and each
     * evaluation entry keeps one to its shop.
     */
    public class DaiJiaShopItem implements Serializable {

        private static final long serialVersionUID = -7971572618660928577L;

        public class ShopItemEvalutionItem implements Serializable{

            private static final long serialVersionUID = -1906244143186340244L;

            public String AppraiseName;
            public String AppraiseId;
            public String Count;
        }
        public String DriverCityId;
        public String DriverServiceShopAddress;
        public String DriverServiceShopCityId;
        public String DriverServiceShopId;
        /**
         * Longitude here and latitude further down are both strings, so they must be parsed before
         * any map or distance use.
         */
        public String DriverServiceShopLon;
        public String DriverServiceShopName;
        public String DriverServiceShopScore;
        public String DriverServiceShopTel;
        public String ServiceTypeId;
        public String ChildServiceTypeId;
        public String DriverCount;
        public String PriceDescribe;
        public String DriverServiceShopLat;
        public String CallCenter;
        public String PicAdd;
        public String AppraiseCount;
        /**
         * Null until assigned; AppraiseCount is kept separately as a string and is not derived
         * from this list's size.
         */
        public ArrayList<ShopItemEvalutionItem> appraiseItems ;
    }

    public String SumCount;
    public String Count;

    public ArrayList<DaiJiaShopItem> items;
}
