package com.lanmevel.doctorcerebral.model;

/**
 * The number of follow-ups in one status; the reply lists them in the tab order.
 */
public class VisitstatModel {
    private int count;

    public int getCount() {
        return count;
    }
}
