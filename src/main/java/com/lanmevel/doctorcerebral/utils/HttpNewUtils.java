/*
 * Sends one HTTP request through xUtils and delivers the outcome to a Handler as a ResponseResult.
 * A constructor stores the parameters, either as a ready RequestParams or built from a map, and
 * `httpRequest` then sends the request. Before sending, `httpRequest` logs the call and appends
 * the shared parameters: app name, version, and the saved user's token when one exists. A 200
 * reply is parsed by JsonParseUtils. Any other status, or a transport failure, becomes a
 * ResponseResult with ERR_RESPONSE and the `request_error` string. In every case the Message's
 * `what` is `id`.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.application.MainApplication;
import com.lanmevel.doctorcerebral.enums.HttpResponseStatus;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求
 */
public class HttpNewUtils {

	private static final String TAG = "HttpNewUtils";// 日志标致

    private RequestParams requestParams;
    private String requestUrl;
    private Handler handler;
    /**
     * `id` has two roles: it is passed to `context.getString` to label every log line, so it must
     * be a valid string resource, and it becomes `Message.what` for every result sent to
     * `handler`.
     */
    private int id;
    private Context context;
    private Type responseType;
    HashMap<String, String> paraMap = new HashMap<String, String>();
    /**
     * Passed to JsonParseUtils. The first match of this text in the raw response is renamed to
     * "Data" before parsing.
     */
    private String className;// 当json解析时，返回值名称不为 Data，请复写此变量。

    private HttpUtils httpUtils;

    /**
     * @param context
     * @param requestParams 参数
     * @param requestUrl    请求 url
     * @param handler
     */
    public HttpNewUtils(Context context, RequestParams requestParams, String requestUrl, int id,
                        Handler handler, Type type, String className) {
        this.requestParams = requestParams;
        this.requestUrl = requestUrl;
        this.context = context;
        this.id = id;
        this.handler = handler;
        this.responseType = type;
        this.className = className;
        httpUtils = new HttpUtils();
        // Turns off xUtils' GET response cache, so repeated GETs to the same URL reach the server.
        httpUtils.sHttpCache.setEnabled(HttpMethod.GET, false);// 关闭缓存
    }

    /**
     * @param context
     * @param paraMap    参数HashMap
     * @param httpmethod 请求方式POST, GET,
     * @param requestUrl 请求地址URL
     * @param handler    完成请求响应后处理任务
     */

    public HttpNewUtils(Context context, Map<String, String> paraMap, HttpMethod httpmethod,
                        String requestUrl, int id,
                        Handler handler, Type responseType) {
        // This constructor leaves `className` unset, so JsonParseUtils receives null for it.
        this.requestUrl = requestUrl;
        this.context = context;
        this.id = id;
        this.handler = handler;
        this.responseType = responseType;
        // Each map entry becomes a query-string parameter. A null map throws before any HttpUtils
        // is created.
        if (paraMap != null) {
            requestParams = new RequestParams();
            for (Map.Entry<String, String> entry : paraMap.entrySet()) {
                requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("参数不能为空");
        }

        httpUtils = new HttpUtils();
    }


    /**
     * 发送公用的参数
     */
    protected void addPublicParams(RequestParams maps) {
        // Adds to the caller's RequestParams in place. The token is only added when a user is
        // stored in preferences.
        maps.addQueryStringParameter("appName", "eszDoctorSJForAndroid");
        maps.addQueryStringParameter("version", ApplicationUtils.getNowVersion(context));
        PrefrencesDataUtil prefrencesDataUtil = new PrefrencesDataUtil(MainApplication.getApp());
        User user = prefrencesDataUtil.getUser();
        if (user != null) {
            maps.addQueryStringParameter("token", user.token);
        }
    }

    public HttpHandler<String> httpRequestGet() {
        return httpRequest("get");
    }

    public HttpHandler<String> httpRequestPost() {
        return httpRequest("post");
    }

    /**
     * Only the exact string "get" selects GET. Any other value, "post" included, sends a POST.
     */
    public HttpHandler<String> httpRequest(String requestMethod) {
        StringBuilder requestInfo = new StringBuilder("(" + context.getString(id) + ")→requestUrl :" + requestUrl);

        // 打印出请求的 参数（在添加含 token 的公共参数之前）
        if (requestParams != null) {
            // Parameters are logged before `addPublicParams` runs, so the token never appears in
            // this log line.
            if (requestParams.getQueryStringParams() != null && requestMethod.equals("post")) {
                requestInfo.append(" post 参数是: " + requestParams.getQueryStringParams
                        ().toString
                                ());
            } else if (requestParams.getQueryStringParams() != null) {
                requestInfo.append("  get参数是: " + requestParams.getQueryStringParams().toString());
            }
        }

        LogUtils.w(TAG, requestInfo.toString());

        // 添加 公共参数
        addPublicParams(requestParams);

        // This Message is only used by `onFailure`. `onSuccess` builds its own.
        final Message message = new Message();
        HttpMethod httpMethod = HttpMethod.POST;
        if ("get".equals(requestMethod)) {
            httpMethod = HttpMethod.GET;
            // 取消缓存
            httpUtils.sHttpCache.setEnabled(HttpMethod.GET, false);// 关闭GET方式下的缓存
        }
        // `send` returns at once and the callbacks run later. The returned HttpHandler represents
        // the request still in flight.
        HttpHandler<String> httpHandler = httpUtils.send(httpMethod, requestUrl,
                requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        // On failure, two log lines are written and the Handler still gets a
                        // result: ERR_RESPONSE with the `request_error` text, tagged with `id`.
                        LogUtils.e(TAG, "onFailure (" + context.getString(id) + ")→" + msg);

                        LogUtils.e(TAG, "onFailure HttpException (" + context.getString(id) +
                                ")→" +
                                exception
                                        .getMessage());
                        ResponseResult responseResult = new ResponseResult();
                        responseResult.setErrCode(HttpResponseStatus.ERR_RESPONSE);
                        responseResult.setErrMsg(context.getResources().getString(R.string
                                .request_error));
                        message.what = id;
                        message.obj = responseResult;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Message message = new Message();

                        // 判断返回的状态码 是不是 200
                        if (responseInfo.statusCode == 200) {

                            LogUtils.w(TAG, "onSuccess + isCache()--(" + context.getString(id) + ")→"
                                    + responseInfo.result);

                            // 进行解析 json
                            ResponseResult responseResult =
                                    JsonParseUtils.jsonToObject(responseInfo.result,
                                            responseType, className);

                            message.what = id;
                            message.obj = responseResult;

                            handler.sendMessage(message);

                        } else {
                            LogUtils.w(TAG, "onSuccess +  放回不是200 状态码是(" + responseInfo.statusCode);
                            ResponseResult responseResult = new ResponseResult();
                            responseResult.setErrCode(HttpResponseStatus.ERR_RESPONSE);
                            responseResult.setErrMsg(context.getResources().getString(R.string
                                    .request_error));
                            message.what = id;
                            message.obj = responseResult;

                            handler.sendMessage(message);
                        }
                    }
                });


        return httpHandler;
    }


}
