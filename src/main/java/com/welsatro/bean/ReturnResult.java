/*
 * Result holder whose code starts at 1 and whose message starts empty.
 */
package com.welsatro.bean;

public class ReturnResult 
{
	public int ReturnCode=1;
	public String ReturnMsg="";
}
