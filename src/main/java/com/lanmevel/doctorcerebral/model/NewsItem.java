package com.lanmevel.doctorcerebral.model;

import com.lanmevel.doctorcerebral.dao.DBHelperUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

/**
 * A news article (list row or full body). type 0 text, 1 video, 2 pictures. Rows kept in the
 * database are either a column's first page (colId set, userId "-1") or a doctor's saved news
 * (userId of the doctor); id is the table key.
 */
public class NewsItem extends BaseModel {
    private int id;
    private int newsId;
    private int type;
    private String title;
    private String titlePic;
    private String flagName;
    private int likeNum;
    private String publishDate;
    private String source;
    private String pics;
    private String summary;
    private String author;
    private String videoCover;
    private String videoUrl;
    private String shareUrl;
    private String appContent;
    private List<ImageList> imgList;
    private String colId;
    private String userId;

    /** Saves this article for its userId. */
    public void saveToDB(DBHelperUtils dbHelperUtils) {
        dbHelperUtils.save(this);
    }

    /** Removes this article from its userId's saved news. */
    public void deleteToDB(DBHelperUtils dbHelperUtils) {
        dbHelperUtils.delAllByWb(NewsItem.class,
                WhereBuilder.b("userId", "=", userId).and("newsId", "=", newsId));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public String getFlagName() {
        return flagName;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getSource() {
        return source;
    }

    public String getPics() {
        return pics;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getAppContent() {
        return appContent;
    }

    public List<ImageList> getImgList() {
        return imgList;
    }

    public void setColId(String colId) {
        this.colId = colId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
