/*
 * Holds the list of appraisal options, each an int id and a name, with their count as a string.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleAppraise extends BaseResult
{
	private static final long serialVersionUID = 2708378219182609565L;
	
	public String Count;
	
  public ArrayList<VehicleappraiseInfo> items;
	
	public class VehicleappraiseInfo implements Serializable
	{
		private static final long serialVersionUID = -8645309512411282637L;
		public int AppraiseId;
		public String AppraiseName;
	}

}
