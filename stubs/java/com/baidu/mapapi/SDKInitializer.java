// Stand-in for the Baidu SDK class SDKInitializer, written from the app's callers.
package com.baidu.mapapi;

import android.content.Context;

/** Nothing to load: the stand-in map needs no native library, key check or network. */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
