// Stand-in for xUtils 2 WhereBuilder: conditions joined with AND, each value a bound SQL parameter.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append('"').append(columnName).append("\" ").append(op).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }

    /** The clause with a '?' for each value. */
    @Override
    public String toString() {
        return clause.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
