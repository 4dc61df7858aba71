/*
 * Abstract picture source; subclasses such as AdPic supply the URL and the title.
 */
package com.lanmevel.doctorcerebral.model;

public abstract class LunBoPic extends BaseModel {
	public abstract String getPicUrl();
	public abstract String getPicTitle();
}
