/*
 * Stores the user name, hex password and auto-login flag in a SharedPreferences file whose name
 * the caller supplies, for example NAME_USER. Each setter opens a fresh Editor and commits
 * synchronously, but the commit result is not returned. Getters return "" or false when the key is
 * absent. The key names match PrefrencesDataUtil's, but the two classes share values only when
 * they open the same file name.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP辅助类
 */
public class SPUtil {
    /**
     * Used as a preferences file name passed to the constructor, not as a key within a file.
     */
    public static final String NAME_USER = "user";

    final String USER_USERNAME = "userName";
    final String USER_HEX_PASSWORD = "userHexPassword";
    final String USER_AUTO_LOGIN = "userAutoLogin";
    
    SharedPreferences sp;
    Context context;
    
    public SPUtil(Context context, String name) {
        this.context = context;
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    
    public void setUserName(String userName){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_USERNAME, userName);
        editor.commit();
    }
    
    public String getUserName(){
        return sp.getString(USER_USERNAME, "");
    }
    
    public void setUserHexPassword(String password){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_HEX_PASSWORD, password);
        editor.commit();
    }
    
    public String getUserHexPassword(){
        return sp.getString(USER_HEX_PASSWORD, "");
    }
    
    public void setUserAutoLogin(boolean isAutoLogin){
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(USER_AUTO_LOGIN, isAutoLogin);
        editor.commit();
    }
    
    public boolean getUserAutoLogin(){
        return sp.getBoolean(USER_AUTO_LOGIN, false);
    }

}
