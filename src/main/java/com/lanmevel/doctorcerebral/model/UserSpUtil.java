/*
 * Stores the user name, the hex password and the auto-login flag under fixed keys through the
 * helpers inherited from PrefrencesDataUtil. Each getter reads back under the same key and falls
 * back to an empty string or false when nothing is stored.
 */
package com.lanmevel.doctorcerebral.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;

/**
 * 作用:用户信息的sp工具类,供使用personInfoUtil的类调用,因此本类的类名由personInfoUtil来命名
 */
public class UserSpUtil extends PrefrencesDataUtil {
    public final static String NAME_USER = "user";
    /*
     * 用户名
     */
    final String USER_USERNAME = "userName";
    /*
     * 密码
     */
    final String USER_HEX_PASSWORD = "userHexPassword";
    /*
     * 自动登录
     */
    final String USER_AUTO_LOGIN = "userAutoLogin";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * 由于是工具类和controller同级,和controller并列,因此不进行静态单例化的苦恼
     */
    public UserSpUtil(Context context) {
        // The parent is built from the same context before the local fields are set.
        super(context);
        preferences = context.getSharedPreferences("sp_user", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    public void setUserName(final String userName) {
        // Written under USER_USERNAME, and getUserName returns an empty string until this has run.
        putStrValue(USER_USERNAME, userName);
    }

    @Override
    public String getUserName() {
        return getStrValue(USER_USERNAME, "");
    }

    @Override
    public void setUserHexPassword(final String password) {
        // The string is stored as given; no hashing or encoding happens here.
        putStrValue(USER_HEX_PASSWORD, password);
    }

    @Override
    public String getUserHexPassword() {
        return getStrValue(USER_HEX_PASSWORD, "");
    }

    @Override
    public void setUserAutoLogin(final boolean isAutoLogin) {
        putBoolValue(USER_AUTO_LOGIN, isAutoLogin);
    }

    @Override
    public boolean getUserAutoLogin() {
        // Defaults to false, so auto-login stays off until it is explicitly stored as true.
        return getBoolValue(USER_AUTO_LOGIN, false);
    }

}
