/*
 * Holds one text size choice for articles: a title to show, a size value, and a flag for whether
 * this choice is the current one. Getters and setters only, with no checks.
 */
package com.lanmevel.doctorcerebral.model;

/**
 * One choice of the article text size ("title@size" in R.array.text_size).
 */
public class TextSize {
    private String title;
    private int size;
    /**
     * The flag marks the choice shown as selected; nothing here stops two choices from both being
     * checked.
     */
    private boolean check;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
