// Stand-in for the Baidu SDK class LocationClientOption, written from the app's callers.
package com.baidu.location;

/** The stand-in client always gives bd09ll; only the scan span is used. */
public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
