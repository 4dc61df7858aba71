// Stand-in for xUtils 2 DbModel: one result row, its values as text by column name.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public void add(String columnName, String value) {
        values.put(columnName, value);
    }
}
