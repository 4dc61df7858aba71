/*
 * Prepares a GET request for ad pictures with categoryId, position and num as query parameters, to
 * be parsed as ResponseResult<List<AdPic>> under the "list" key. The handler and id are passed to
 * HttpNewUtils. Building the object only prepares the request; send() issues it.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.model.AdPic;
import com.lanmevel.doctorcerebral.model.ResponseResult;

import java.lang.reflect.Type;
import java.util.List;

public class ADRequest {

        Context context;
        HttpNewUtils httpPostUtils;
        Handler handler;
        int categoryId;
        int position;
        int num;

        public ADRequest(Context context, final Handler handler, int categoryId, int position, int num, final int id) {
            this.context = context;
            this.categoryId = categoryId;
            this.position = position;
            this.num = num;
            this.handler = handler;
            RequestParams requestParams = new RequestParams();
            requestParams.addQueryStringParameter("categoryId", categoryId+"");
            requestParams.addQueryStringParameter("position", position+"");
            requestParams.addQueryStringParameter("num", num+"");
            // The anonymous TypeToken subclass keeps the full generic type at runtime, which plain
            // List.class would lose to erasure.
            Type type = new TypeToken<ResponseResult<List<AdPic>>>() {
            }.getType();

            httpPostUtils = new HttpNewUtils(context, requestParams,
                    UrlPath.HTTP_AD_ADLIST, id, handler,
                    type,"list");
        }


        public HttpNewUtils getHttpPostUtils() {
            return httpPostUtils;
        }

        public void send() {
            // Each call issues the GET again with the same parameters.
            httpPostUtils.httpRequestGet();
        }
    }
