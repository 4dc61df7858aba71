package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.UserInfo;
import com.lidroid.xutils.http.RequestParams;

/**
 * Reads the doctor's profile.
 */
public class UserInfoUtils {

    /** GETs the profile; the ResponseResult&lt;UserInfo&gt; reaches handler as message what. */
    public static void sendUserInfo(Context context, Handler handler, int what) {
        new HttpNewUtils(context, new RequestParams(), UrlPath.HTTP_USERS_PROFILE, what, handler,
                new TypeToken<ResponseResult<UserInfo>>() {
                }.getType(), "userInfo").httpRequestGet();
    }
}
