package com.lanmevel.doctorcerebral.model;

/**
 * A Vsick with progress fields; cycleUnit is an int here.
 */
public class VExecuting extends Vsick {
	public String expFinishTime;
	public int caseHistoryRate;
	/**随访状态**/
	public int fuZhenStatus;
	/**随访几次**/
	public int timePoint;
	/**周期单位 1月 2周**/
	public int cycleUnit;
	/**0 未传报告  1 提交**/
	public int reportStatus;
}
