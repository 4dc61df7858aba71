/*
 * Holds one string d and a two-dimensional string array v.
 */
package com.lanmevel.doctorcerebral.model;

public class Bodysign extends BaseModel {
    public String d;
    public String[][] v;
}
