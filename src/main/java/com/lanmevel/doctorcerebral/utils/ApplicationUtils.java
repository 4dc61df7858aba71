package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public class ApplicationUtils {

    /** The versionName of the manifest, "" if it can't be read. */
    public static String getNowVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
