package com.lanmevel.doctorcerebral.model;

/**
 * A carousel entry of a news column. adOrNews 1 opens the news with this id (type 0/1 text or
 * video, 2 pictures), 2 opens contentUrl.
 */
public class RecommendNew extends LunBoPic {
    private int id;
    private String title;
    private String titlePic;
    private int type;
    private int adOrNews;
    private String contentUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getAdOrNews() {
        return adOrNews;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    @Override
    public String getPicUrl() {
        return titlePic;
    }

    @Override
    public String getPicTitle() {
        return title;
    }
}
