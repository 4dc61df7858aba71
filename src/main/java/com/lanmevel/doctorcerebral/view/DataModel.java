package com.lanmevel.doctorcerebral.view;

/**
 * One point of a chart: the day (yyyy-MM-dd), the sign item id (0 when the day has no value), the
 * value and its status (0 normal, 1 outlier, else danger).
 */
public class DataModel {
	private String date;
	private int itemId;
	private double value;
	private int status;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
