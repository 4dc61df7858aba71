/*
 * Flat record of one pending entry: its ids, sex code, times, headshot strings and sickName.
 */
package com.lanmevel.doctorcerebral.model;

public class Pending extends BaseModel {
    public long applyId;
    public String applyTime;
    public long sickId;
    public int sex;
    public String finishTime;
    public String headshot;
    public String smallHeadshot;
    public String sickName;
}
