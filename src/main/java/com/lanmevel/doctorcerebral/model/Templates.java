/*
 * Template record holding a disease, its own and its standard template ids and names, and a
 * doctorId, all behind getters and setters.
 */
package com.lanmevel.doctorcerebral.model;

import java.io.Serializable;

/**
 * Serializable is already inherited from BaseModel, so declaring it again adds nothing.
 */
public class Templates extends BaseModel implements Serializable {
    private String disease;
    private int templId;
    private String templName;
    /**
     * The standard template's id and name are stored apart from templId and templName, and the
     * setters never keep the two pairs in step.
     */
    private int stdTemplId;
    private int doctorId;
    private String stdTemplName;

    public int getTemplId() {
        return templId;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setTemplId(int templId) {
        this.templId = templId;
    }

    public String getTemplName() {
        return templName;
    }

    public void setTemplName(String templName) {
        this.templName = templName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getStdTemplId() {
        return stdTemplId;
    }


    public void setStdTemplId(int stdTemplId) {
        this.stdTemplId = stdTemplId;
    }

    public String getStdTemplName() {
        return stdTemplName;
    }

    public void setStdTemplName(String stdTemplName) {
        this.stdTemplName = stdTemplName;
    }

    public String getDisease() {
        return disease;
    }

}
