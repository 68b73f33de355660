// Stand-in for the Baidu SDK class LocationClientOption, written from the app's callers.
package com.baidu.location;

/** Accepted and ignored: the stand-in client always gives bd09ll, one fix per start/request. */
public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
