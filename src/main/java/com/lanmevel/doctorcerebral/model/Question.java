package com.lanmevel.doctorcerebral.model;

/**
 * A help question; link is the page that answers it.
 */
public class Question extends BaseModel {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
