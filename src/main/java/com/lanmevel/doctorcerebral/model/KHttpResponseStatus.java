package com.lanmevel.doctorcerebral.model;

/**
 * http请求的各中返回值
 */
public interface KHttpResponseStatus {

    /**
     * ok *
     */
    int OK = 0;
    /**
     * 返回值错误 *
     */
    int ERR_RESPONSE = 100;
    /**
     * token过期 *
     */
    int ERR_TOKEN_OVERDUE = 301;
    /**
     * json解析错误 *
     */
    int ERR_JSON = 601;
    /**
     * 默认错误 *
     */
    int ERR_DEFAULT = 2001;
}
