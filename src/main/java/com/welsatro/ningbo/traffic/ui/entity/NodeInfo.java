/*
 * Extends BaseInfo with two strings, mapNode and mapTop.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class NodeInfo extends BaseInfo {
	private static final long serialVersionUID = -2963234592792593725L;
	public String mapNode;
	public String mapTop;
}
