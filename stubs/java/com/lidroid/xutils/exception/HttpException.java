// Stand-in for xUtils 2 HttpException: a failed request, an HTTP status other than 200 or a transport error.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
