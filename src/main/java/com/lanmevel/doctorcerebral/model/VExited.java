package com.lanmevel.doctorcerebral.model;

/**
 * cycleUnit is an int here, while VFinished stores it as a String.
 */
public class VExited extends Vsick {
	/**随访几次**/
	public int timePoint;
	/**周期单位 1月 2周**/
	public int cycleUnit;
}
