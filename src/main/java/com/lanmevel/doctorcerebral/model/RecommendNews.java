/*
 * One list entry with a title, a title picture, a content URL and integer codes.
 */
package com.lanmevel.doctorcerebral.model;

public class RecommendNews extends BaseModel {

    public String titlePic;
    public int id;
    public int type;
    public int adOrNews;//0新闻 1广告
    public String contentUrl;

    public String title;
}
