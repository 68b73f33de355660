// Stand-in for the Baidu SDK class MyLocationConfiguration, written from the app's callers.
package com.baidu.mapapi.map;

/** Callers only keep a {@link LocationMode} in a field. */
public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }
}
