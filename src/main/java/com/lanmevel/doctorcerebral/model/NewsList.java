package com.lanmevel.doctorcerebral.model;

import java.util.List;

/**
 * One page of a news column.
 */
public class NewsList {
    private List<NewsItem> list;

    public List<NewsItem> getList() {
        return list;
    }
}
