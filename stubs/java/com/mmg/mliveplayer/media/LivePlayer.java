// Stand-in for the MMG live RTSP player library, written from WirelessVideoAPI's calls; its licence check always refuses.
package com.mmg.mliveplayer.media;

import android.content.Context;
import android.view.SurfaceHolder;

/**
 * No stream client or decoder exists here. {@link #authorized} is the library's licence check
 * and always refuses, so the app never plays; the other members only keep their shape.
 */
public class LivePlayer {

    public int rotate_degrees;
    public int x_start;
    public int y_start;
    public int defaultWidth;
    public int defaultHeight;
    public boolean isPause;
    /** Never becomes true: no frames are ever drawn. */
    public boolean isPlay;

    public LivePlayer(Context context) {
    }

    /** The licence check: always refused (-1), whatever the arguments. */
    public int authorized(String a, String b, String c, String d, String imei) {
        return -1;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    public void setRtpOverTcp(int overTcp) {
    }

    public void setSource(String rtspUrl) {
    }

    public void prepare() {
    }

    /** No stream can be started here: -1. */
    public int start() {
        return -1;
    }

    /** -6: cannot connect to the server. */
    public int rtspInteractiveState() {
        return -6;
    }

    /** No frame exists, so nothing is written. */
    public void saveImage(String dir, String name) {
    }

    public void saveImage(String dir, String name, String timestamp, String random) {
    }

    public int returnTrafficStatistic() {
        return 0;
    }

    public void reSetTrafficStatistic() {
    }

    public void startRecord(String path) {
    }

    public void endRecord() {
    }

    public void stopHearts() {
    }

    public void stop() {
    }

    public void release() {
    }

    public void setDecoderFormat(int width, int height, int outWidth, int outHeight, int format) {
    }

    public void prepareFile() {
    }

    public void decodeFileVideoFrame(byte[] nal, int length) {
    }

    public void stopFile() {
    }

    public void releaseFile() {
    }
}
