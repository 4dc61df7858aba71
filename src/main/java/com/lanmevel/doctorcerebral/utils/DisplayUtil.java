/*
 * Converts dp to pixels by screen density, adding 0.5 so that positive values round to the nearest
 * pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
