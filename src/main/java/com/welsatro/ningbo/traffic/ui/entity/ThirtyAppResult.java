/*
 * Holds a URL and a size, both as strings, on top of the base result.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class ThirtyAppResult extends BaseResult
{
	private static final long serialVersionUID = 3832518095152311060L;
	public String Url;
	public String Size;
}
