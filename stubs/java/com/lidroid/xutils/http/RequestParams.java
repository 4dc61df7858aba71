// Stand-in for xUtils 2 RequestParams: query-string parameters, sent UTF-8 encoded in the URL.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike the xUtils 2 class, this stub keeps only query-string parameters, with no body, file or
 * header parameters.
 */
public class RequestParams {

    private List<Map.Entry<String, String>> queryStringParams;

    public void addQueryStringParameter(String name, String value) {
        if (queryStringParams == null) {
            queryStringParams = new ArrayList<Map.Entry<String, String>>();
        }
        queryStringParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    /** The parameters in the order added, or null when none was added. */
    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryStringParams;
    }

    String toQueryString() {
        StringBuilder query = new StringBuilder();
        if (queryStringParams == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> param : queryStringParams) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                if (param.getValue() != null) {
                    query.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
