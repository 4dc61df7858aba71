// Stand-in for xUtils 2 HttpHandler: runs one request and posts its callbacks to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

    private static final int TIMEOUT = 15000;

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
                       RequestCallBack<T> callBack) {
        String query = params == null ? "" : params.toQueryString();
        this.method = method;
        this.url = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        this.callBack = callBack;
    }

    /** No callback runs after this. */
    public void cancel() {
        // Here the connection keeps running and onCancelled is never called, while xUtils aborts
        // the request and calls onCancelled.
        cancelled = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                // Every parameter is in the URL, so the body is empty.
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(0);
                conn.getOutputStream().close();
            }
            int code = conn.getResponseCode();
            // Only 200 counts as success here, while xUtils accepts any status below 300.
            if (code != 200) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            final long length = out.size();
            final ResponseInfo<T> info = new ResponseInfo<T>(code, (T) out.toString("UTF-8"));
            post(new Runnable() {
                @Override
                public void run() {
                    // Progress is reported once, after the whole body has been read, while xUtils
                    // reports it as the body streams in.
                    callBack.onLoading(length, length, false);
                    callBack.onSuccess(info);
                }
            });
        } catch (Exception e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, error.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(final Runnable task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    task.run();
                }
            }
        });
    }
}
