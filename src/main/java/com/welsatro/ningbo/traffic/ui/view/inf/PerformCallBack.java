/*
 * Generic callback that takes an untyped Object result and an int id, so implementers must cast
 * the result and interpret the id themselves.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

public interface PerformCallBack {
	public void performDone(Object result,int id);
}
