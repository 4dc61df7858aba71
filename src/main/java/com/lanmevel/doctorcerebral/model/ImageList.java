package com.lanmevel.doctorcerebral.model;

/**
 * One picture of a picture-set article, with its caption.
 */
public class ImageList extends BaseModel {
    private String img;
    private String note;

    public String getImg() {
        return img;
    }

    public String getNote() {
        return note;
    }
}
