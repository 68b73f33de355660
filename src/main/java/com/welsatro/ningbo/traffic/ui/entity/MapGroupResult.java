/*
 * Extends BaseInfo rather than BaseResult and holds a list of map group entries, each with title,
 * entrance, message, exit and type strings.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class MapGroupResult extends BaseInfo {
	private static final long serialVersionUID = -1814214299020080443L;

	/**
	 * Not initialized, so it is null until a list is assigned.
	 */
	public ArrayList<MapGroupInfo> mMapGroupInfo;

	public class MapGroupInfo extends BaseInfo {
		private static final long serialVersionUID = -6997075250922677981L;

		public String mapTitle;
		public String mapEntrace;
		public String mapMessage;
		public String mapExit;
		public String mapType;

	}
}
