/*
 * Advertisement response made of a count string and a list of entries, plus the return code and
 * message from BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AdvertisementResult extends BaseResult {
    private static final long serialVersionUID = -7520614539310486827L;

    public String Count;

    /**
     * Non-static inner class, so each entry keeps a reference to its enclosing result. bitmap
     * holds an in-memory image next to the PicAdd text.
     */
    public class AdvertisementBean extends BaseInfo {
        private static final long serialVersionUID = 1968302006152375794L;

        public String AdId;

        public String PicContent;

        public String PicAdd;

        public Bitmap bitmap;
    }

    public ArrayList<AdvertisementBean> items;

}
