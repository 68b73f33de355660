/*
 * Public-field result: return code, message and an array of PUInfo entries.
 */
package com.welsatro.bean;

public class PUListInfo 
{
	public int _ReturnCode=0;
	public String _ReturnMsg;
	public PUInfo[] _MonitorInfoItems;
}
