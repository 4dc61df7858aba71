/*
 * Five integer counts for one user, including pending, visiting, template and total grade.
 */
package com.lanmevel.doctorcerebral.model;

public class UserStat extends BaseModel {
	public int visitingCount;
	public int pendingCount;
	public int urgentSickCount;   //紧急随访
	public int templCount;
	public int totalGrade;
}
