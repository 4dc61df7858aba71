/*
 * Patient record with ids, a sex code, times, headshots and a nested VAppdetails, extended by the
 * V-prefixed subclasses.
 */
package com.lanmevel.doctorcerebral.model;

import java.io.Serializable;

public class Vsick extends BaseModel implements Serializable{
	public int applyId;
	public int sickId;
	public int sex;
	public String finishTime;
	public String headshot;
	public String smallHeadshot;
	public String sickName;
	public String applyTime;
	public VAppdetails appdetails;
}
