// Stand-in for Umeng's com.umeng.common.message.Log: writes to the Android log.
package com.umeng.common.message;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
