package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

/**
 * Screen size.
 */
public class ScreenUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
