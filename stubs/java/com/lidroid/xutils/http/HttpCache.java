// Stand-in for xUtils 2 HttpCache: nothing is cached, so switching the cache off per method changes nothing.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class HttpCache {

    public void setEnabled(HttpRequest.HttpMethod method, boolean enabled) {
    }
}
