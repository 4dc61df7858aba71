package com.lanmevel.doctorcerebral.model;

/**
 * A patient of the doctor (sickList). sex 0 male, 1 female; visitCount counts his follow-ups.
 */
public class CustomModel extends BaseModel {
    private int sickId;
    private String sickName;
    private int sex;
    private int age;
    private int visitCount;

    public int getSickId() {
        return sickId;
    }

    public String getSickName() {
        return sickName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getVisitCount() {
        return visitCount;
    }
}
