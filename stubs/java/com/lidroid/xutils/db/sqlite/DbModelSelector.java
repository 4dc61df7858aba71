// Stand-in for xUtils 2 DbModelSelector: chosen columns of one stored class's table.
package com.lidroid.xutils.db.sqlite;

import android.text.TextUtils;

/**
 * Unlike the xUtils 2 class, this stub offers no where, group-by, order or limit clauses.
 */
public class DbModelSelector {

    private final Class<?> entityType;
    private String columns = "*";

    private DbModelSelector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static DbModelSelector from(Class<?> entityType) {
        return new DbModelSelector(entityType);
    }

    public DbModelSelector select(String... columnExpressions) {
        columns = TextUtils.join(", ", columnExpressions);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getColumns() {
        return columns;
    }
}
