package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

/**
 * Small helpers shared by the screens.
 */
public class PublicUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
