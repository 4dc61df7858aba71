package com.lanmevel.doctorcerebral.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Leaves a screen on the second back press within a given time; the first shows a tip.
 */
public class ExitDoubleClick {

    /** Time of the last press that showed the tip; 0 when none is pending. */
    private static long lastClickTime;
    private Activity activity;

    private ExitDoubleClick(Activity activity) {
        this.activity = activity;
    }

    public static ExitDoubleClick getInstance(Activity activity) {
        return new ExitDoubleClick(activity);
    }

    /** Finishes the activity if the previous press was within duration ms, else shows tipResId. */
    public void doDoubleClick(int duration, int tipResId) {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime <= duration) {
            lastClickTime = 0;
            activity.finish();
        } else {
            lastClickTime = now;
            Toast.makeText(activity, tipResId, Toast.LENGTH_SHORT).show();
        }
    }
}
