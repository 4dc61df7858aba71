/*
 * Asks the server for storage upload tokens for a "personal" or a "public" space and builds object
 * keys for uploaded files. Both token calls send a GET to UrlPath.HTTP_QINIU_TOKEN with a single
 * "space" query parameter and hand the caller's Handler, the R.id.qiniu_token id, a
 * ResponseResult<String> type and the "token" field name to HttpNewUtils, which runs the request.
 * The key combines the stored user's ID, when one is saved, with a UUID.
 */
package com.lanmevel.doctorcerebral.upload.qiniu;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.application.MainApplication;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.UniqueUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;

/**
 * Description :获取七牛的公用方法
 */
public class QiNiuUtils {

    /**
     * Both file domains are built from UrlPath.BASE, so they follow whatever server address that
     * constant holds.
     */
    public static String qiniuPersonalDomain=UrlPath.BASE + "files/personal/";
    public static String qiniupublicDomain=UrlPath.BASE + "files/public/";


    /**
     * 个人空间token
     *
     * @param context
     * @param httpHandler
     */
    public static void getQiNiuToken(Context context, Handler handler, HttpHandler<String> httpHandler) {
        RequestParams params = new RequestParams();
        // The two token methods differ only in this "space" value.
        params.addQueryStringParameter("space", "personal");
        HttpNewUtils httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_QINIU_TOKEN,
                R.id.qiniu_token, handler, new TypeToken<ResponseResult<String>>() {
        }.getType(), "token");
        httpPostUtils.httpRequestGet();
    }

    /**
     * 公共空间token
     *
     * @param context
     * @param httpHandler
     */
    public static void getQiNiuTokenPublic(Context context, Handler handler, HttpHandler<String> httpHandler) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("space", "public");
        HttpNewUtils httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_QINIU_TOKEN,
                R.id.qiniu_token, handler, new TypeToken<ResponseResult<String>>() {
        }.getType(), "token");
        httpPostUtils.httpRequestGet();
    }

    /**
     * 七牛上传文件的KEY：已登录时为用户ID加UUID，否则为UUID
     */
    public static String getQiniuKey() {
        User mUser = PrefrencesDataUtil.getUser(MainApplication.getApp());
        if (mUser != null) {
            // The user ID and UUID are joined with no separator.
            return mUser.userId + UniqueUtil.getUUID();
        } else {
            return UniqueUtil.getUUID();
        }
    }
}
