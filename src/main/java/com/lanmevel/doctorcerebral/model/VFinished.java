package com.lanmevel.doctorcerebral.model;

/**
 * cycleUnit is a String here, so compare it with "1" or "2", not with ints.
 */
public class VFinished extends Vsick {
	/**随访几次**/
	public int timePoint;
	/**周期单位 1月 2周**/
    public String cycleUnit;
	/**评分**/
	public int stars;

}
