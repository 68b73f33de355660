// Stand-in for the MMG native uninstall watcher, written from the app's callers; nothing watches here.
package com.mmg.uninstalled;

/**
 * The real watcher issues GET http://host:port/pathAndQuery once the app's data directory
 * disappears. No such watch is possible here: arming only records the request below.
 */
public class Uninstalled {

    /** "http://host:port" + pathAndQuery of the last arming, or null. */
    public static String lastReport;
    public static String lastUserSerial;
    public static String lastAppDataDir;

    public void UninstalledReport(String userSerial, String appDataDir, String pathAndQuery,
            String host, int port) {
        lastUserSerial = userSerial;
        lastAppDataDir = appDataDir;
        lastReport = "http://" + host + ":" + port + pathAndQuery;
    }
}
