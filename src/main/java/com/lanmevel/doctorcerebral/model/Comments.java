/*
 * Pairs two Comm entries, each holding comment text and an integer star count.
 */
package com.lanmevel.doctorcerebral.model;

public class Comments extends BaseModel {
    public Comm doctorComm;
    public Comm sickComm;

    public class Comm extends BaseModel {
        public String comment;
        public int stars;
    }
}
