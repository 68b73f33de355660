/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.welsatro.ningbo.traffic.ui;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.welsatro.ningbo.traffic.ui.permission.JPUSH_MESSAGE";
  }
}
