/*
 * Report for one phase and time point, holding a list of per-item values with their warn levels.
 */
package com.lanmevel.doctorcerebral.model;

import java.util.List;

public class ReportCheckItem extends BaseModel {

    public int fuZhenStatus;
    public int timePoint;
    public String visitDate;

    public int phaseId;
    public List<Checkitemvalues> checkItemValues;

    public class Checkitemvalues extends BaseModel  {
        public int resultId;
        public int itemId;
        /**
         * The value is kept as text, next to its integer warn level.
         */
        public String value;
        public int warnLevel;
    }
}
