// Stand-in for the Baidu SDK class OverlayOptions, written from the app's callers.
package com.baidu.mapapi.map;

/** Describes an {@link Overlay}; {@link BaiduMap#addOverlay} turns it into one. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
