/*
 * Four strings describing shared content: title, content, image URL and website.
 */
package com.lanmevel.doctorcerebral.model;

public class ShareModel {
    public String title;
    public String content;
    public String imgUrl;
    public String webSite;
}
