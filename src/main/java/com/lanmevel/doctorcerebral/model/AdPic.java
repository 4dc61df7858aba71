/*
 * Picture entry whose LunBoPic getters return the public pic and title fields unchanged.
 */
package com.lanmevel.doctorcerebral.model;

public class AdPic extends LunBoPic {
	public String title;

	public String pic;
	/**
	 * url
	 */

	public String link;


	@Override
	public String getPicUrl() {
		return pic;
	}

	@Override
	public String getPicTitle() {
		return title;
	}
}
