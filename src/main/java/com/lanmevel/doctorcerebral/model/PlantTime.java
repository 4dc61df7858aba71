/*
 * Holds schedule date strings and a list of visit time strings, all kept as text.
 */
package com.lanmevel.doctorcerebral.model;

import java.util.List;

public class PlantTime extends BaseModel {
	/**
	 * 随访开始时间
	 */
	public String startDate;

	public String lastServiceTime;

	/**
	 * 出院时间
	 */
	public String leaveHospital_time;

	/**
	 * 随访时间表
	 */
	public List<String> visitTimes;
}
