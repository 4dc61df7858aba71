/*
 * Holds one item's id, name and subname, an overall check flag and three separate check flags, all
 * set through plain accessors with no validation.
 */
package com.lanmevel.doctorcerebral.model;

public class MultiCheckItem extends BaseModel {
    /**
     * Public, and also reachable through isCheck and setCheck, so a direct write and a setter call
     * change the same value.
     */
    public boolean check;
    /**
     * Public like check, yet also wrapped by getId and setId.
     */
    public String id;
    private String itemName;
    private String subName;
    /**
     * These three flags are independent; setting one never clears another or changes check.
     */
    private boolean oneCheck;
    private boolean twoCheck;
    private boolean threeCheck;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isOneCheck() {
        return oneCheck;
    }

    public void setOneCheck(boolean oneCheck) {
        this.oneCheck = oneCheck;
    }

    public boolean isTwoCheck() {
        return twoCheck;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setTwoCheck(boolean twoCheck) {
        this.twoCheck = twoCheck;
    }

    public boolean isThreeCheck() {
        return threeCheck;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setThreeCheck(boolean threeCheck) {
        this.threeCheck = threeCheck;
    }
}
