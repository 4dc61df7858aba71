/*
 * Describes one item by id, name and subname, with three value strings and three integer warn
 * levels, grouped by the prefixes Three, Six and Tweleve. Each field has a plain getter and
 * setter.
 */
package com.lanmevel.doctorcerebral.model;

public class ReCheckItem extends BaseModel {
    /**
     * Reads as 0 until set, so an item that was never filled in shows id 0.
     */
    private int itemId;
    private String itemName;

    private String subName;
    /**
     * The values stay as strings, so any numeric parsing or comparison is left to callers.
     */
    private String threeValue;
    private String sixValue;
    private String tweleveValue;

    /**
     * Each warn level pairs with the value that has the same prefix, but setting one never updates
     * the other, so callers must keep the pair consistent.
     */
    private int threeWarnLevel;
    private int sixWarnLevel;
    private int tweleveWarnLevel;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getThreeValue() {
        return threeValue;
    }

    public void setThreeValue(String threeValue) {
        this.threeValue = threeValue;
    }

    public String getSixValue() {
        return sixValue;
    }

    public void setSixValue(String sixValue) {
        this.sixValue = sixValue;
    }

    public String getTweleveValue() {
        return tweleveValue;
    }

    public void setTweleveValue(String tweleveValue) {
        this.tweleveValue = tweleveValue;
    }

    public int getThreeWarnLevel() {
        return threeWarnLevel;
    }

    public void setThreeWarnLevel(int threeWarnLevel) {
        this.threeWarnLevel = threeWarnLevel;
    }

    public int getSixWarnLevel() {
        return sixWarnLevel;
    }

    public void setSixWarnLevel(int sixWarnLevel) {
        this.sixWarnLevel = sixWarnLevel;
    }

    public int getTweleveWarnLevel() {
        return tweleveWarnLevel;
    }

    public void setTweleveWarnLevel(int tweleveWarnLevel) {
        this.tweleveWarnLevel = tweleveWarnLevel;
    }
}
