/*
 * Wraps the private SharedPreferences file "xnmapp" for typed reads and writes. Each instance
 * opens the file and keeps one Editor, which every put method reuses and commits synchronously,
 * returning the commit result. Get methods return the caller's default when a key is absent. A
 * User is stored as Gson JSON under the key "user", and clearing it writes an empty string so that
 * getUser returns null.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanmevel.doctorcerebral.model.User;

/**
 * SharePerference辅助类
 */
public class PrefrencesDataUtil {
    /**
     * Equals the literal "user" that setUser, getUser and clearUser write, but those methods use
     * the literal, so changing this constant does not move the stored key.
     */
    public static final String USER = "user";
    final String USER_USERNAME = "userName";
    final String USER_HEX_PASSWORD = "userHexPassword";
    final String USER_AUTO_LOGIN = "userAutoLogin";
    final String USER_GUIDE = "guide";
    
    private User user;
    
    private SharedPreferences preferences;
    /**
     * Created once in the constructor; every put on this instance stages its change on this editor
     * and then commits it.
     */
    private SharedPreferences.Editor editor;
    public PrefrencesDataUtil(Context context){
        preferences=context.getSharedPreferences("xnmapp", Context.MODE_PRIVATE);
        editor=preferences.edit();
    }
    
    public void setUserName(String userName){
        putStrValue(USER_USERNAME, userName);
    }
    
    public String getUserName(){
        return getStrValue(USER_USERNAME, "");
    }
    
    public void setUserHexPassword(String password){
        putStrValue(USER_HEX_PASSWORD, password);
    }
    
    public String getUserHexPassword(){
        return getStrValue(USER_HEX_PASSWORD, "");
    }
    
    public void setUserAutoLogin(boolean isAutoLogin){
        putBoolValue(USER_AUTO_LOGIN, isAutoLogin);
    }
    
    public boolean getUserAutoLogin(){
        return getBoolValue(USER_AUTO_LOGIN, false);
    }
    
    public boolean getUserGuide(){
        return getBoolValue(USER_GUIDE, true);
    }
    
    /**
     * Unlike the other setters, this one returns the commit result, or false when the key is
     * rejected.
     */
    public boolean setUserGuide(boolean isGuide){
        return putBoolValue(USER_GUIDE, isGuide);
    }
    
    /**
     * Serializes the whole User to JSON and overwrites the previous value under "user".
     */
    public void setUser(User user){
        Gson gson = new Gson();
        String userJson = gson.toJson(user);    
        putStrValue("user", userJson);
    }
    
    public User getUser(){
        // An empty string here means the user was never set or was cleared with clearUser, and
        // null is returned in that case.
        String jsonUser = getStrValue("user", "");
        User user = null;
        if(StringUtil.isNull(jsonUser)){
            
        }else{
            Gson gson = new Gson();
            user = gson.fromJson(jsonUser, User.class);
        }
        return user;
    }
    
    /**
     * Each static helper opens a new instance, so it can be called without keeping a
     * PrefrencesDataUtil around.
     */
    public static User getUser(Context context){
        PrefrencesDataUtil prefrencesDataUtil = new PrefrencesDataUtil(context);
        return prefrencesDataUtil.getUser();
    }
    
    public static void setUser(Context context, User user){
        PrefrencesDataUtil prefrencesDataUtil = new PrefrencesDataUtil(context);
        prefrencesDataUtil.setUser(user);
    }
    
    public void clearUser(){
        // Writes "" rather than removing the key, which getUser treats as "no user".
        putStrValue("user", "");
    }
    
    /**
     * 添加string类型的值到SharePerence
     * 
     * @param key
     * @param value
     */
    public boolean putStrValue(String key, String value) {
        boolean resutle = false;
        // A key that StringUtil.isNull rejects is not written and false is returned. Otherwise the
        // result of the synchronous commit() is returned.
        if (!StringUtil.isNull(key)) {
            editor.putString(key, value);
            resutle = editor.commit();
        }
        return resutle;
    }

    /**
     * 添加boolean类型的值到SharePerence
     * 
     * @param key
     * @param value
     */
    public boolean putBoolValue(String key, boolean value) {
        boolean resutle = false;
        if (!StringUtil.isNull(key)) {
            editor.putBoolean(key, value);
            resutle = editor.commit();
        }
        return resutle;
    }

    /**
     * 添加int类型的值到SharePerence
     * 
     * @param key
     * @param value
     */
    public boolean putIntValue(String key, int value) {
        boolean resutle = false;
        if (!StringUtil.isNull(key)) {
            editor.putInt(key, value);
            resutle = editor.commit();
        }
        return resutle;
    }

    /**
     * 添加float类型的值到SharePerence
     * 
     * @param key
     * @param value
     */
    public boolean putFloatValue(String key, double value) {
        boolean resutle = false;
        if (!StringUtil.isNull(key)) {
            // The double is narrowed to float before storing, so precision beyond float is lost;
            // getFloatValue returns the float.
            editor.putFloat(key, (float) value);
            resutle = editor.commit();
        }
        return resutle;
    }

    /**
     * 通过key取得String类型的Value
     * 
     * @param key
     * @return
     */
    public String getStrValue(String key, String defaultStr) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type;
        // the same applies to the other getters.
        return preferences.getString(key, defaultStr);
    }

    /**
     * 通过key取得boolean类型的Value
     * 
     * @param key
     * @return
     */
    public boolean getBoolValue(String key, boolean defaultBool) {
        return preferences.getBoolean(key, defaultBool);
    }

    /**
     * 通过key取得int类型的Value
     * 
     * @param key
     * @return
     */
    public int getIntValue(String key, int defaultInt) {
        return preferences.getInt(key, defaultInt);
    }

    /**
     * 通过key取得float类型的Value
     * 
     * @param key
     * @return
     */
    public float getFloatValue(String key, float defaultFloat) {
        return preferences.getFloat(key, defaultFloat);
    }
}
