package com.welsatro.ningbo.traffic.ui.util;

import android.util.Log;

public class LogUtil {


    /**
     * log.v
     */
    public static void v(String log) {
        Log.v("nb3", log);
    }

    /**
     * log.e
     */
    public static void e(String log) {
        Log.e("nb3", log);
    }


}
