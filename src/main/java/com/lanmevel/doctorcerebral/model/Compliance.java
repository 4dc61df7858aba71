/*
 * Holds three integer counters, med, fuZhen and caseHistory, each behind a plain getter and
 * setter.
 */
package com.lanmevel.doctorcerebral.model;

public class Compliance extends BaseModel {
    /**
     * fuZhen :      随访
     * caseHistory : 病症
     */

    private int med;
    private int fuZhen;
    private int caseHistory;

    public int getMed() {
        return med;
    }

    public void setMed(int med) {
        this.med = med;
    }

    public int getFuZhen() {
        return fuZhen;
    }

    public void setFuZhen(int fuZhen) {
        this.fuZhen = fuZhen;
    }

    public int getCaseHistory() {
        return caseHistory;
    }

    public void setCaseHistory(int caseHistory) {
        this.caseHistory = caseHistory;
    }


}
