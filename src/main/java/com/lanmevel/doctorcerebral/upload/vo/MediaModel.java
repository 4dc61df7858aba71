package com.lanmevel.doctorcerebral.upload.vo;

/**
 * A picture in the picker grid: its file path and whether it is selected.
 */
public class MediaModel {
    public String url;

    public boolean status;

    public MediaModel(String url, boolean status) {
        this.url = url;
        this.status = status;
    }
}
