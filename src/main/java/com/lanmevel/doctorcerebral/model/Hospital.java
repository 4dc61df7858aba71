/*
 * Identifies one hospital by its integer id and its name.
 */
package com.lanmevel.doctorcerebral.model;

public class Hospital extends BaseModel {
	public int id;
	public String name;
}
