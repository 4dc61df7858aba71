/*
 * Holds a total grade and a list of Grade entries, each with an action name, a time and a grade.
 */
package com.lanmevel.doctorcerebral.model;

import java.util.List;

public class GradeInfo extends BaseModel {

    public int totalGrade;

    public List<Grade> list;

    public class Grade {
        public String actionName;
        public String actionTime;
        public int actionGrade;
    }
}
