package com.lanmevel.doctorcerebral.model;

/**
 * One row of a check list: name, id from the "name@id" resource entry, checked flag and, for the
 * re-exam list, its planned date.
 */
public class CheckItem extends BaseModel {
    private int id;
    private String itemName;
    private boolean check;
    private String reExamTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getReExamTime() {
        return reExamTime;
    }

    public void setReExamTime(String reExamTime) {
        this.reExamTime = reExamTime;
    }
}
