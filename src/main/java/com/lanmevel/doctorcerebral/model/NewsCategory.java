package com.lanmevel.doctorcerebral.model;

import java.util.List;

/**
 * The news columns (newsCols). NewsTitle rows are also kept in the database as the tab cache.
 */
public class NewsCategory {
    public List<NewsTitle> list;

    public static class NewsTitle {
        /** Table key for the database; the server does not send it. */
        private int id;
        private int colId;
        private String colName;

        public int getColId() {
            return colId;
        }

        public String getColName() {
            return colName;
        }
    }
}
