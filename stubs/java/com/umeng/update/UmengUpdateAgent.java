// Stand-in for Umeng update's UmengUpdateAgent: every check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** The listener's status for "no update". */
    public static final int NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean updateAutoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** Tells the listener, on the main thread, that there is no update. */
    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateReturned(NO_UPDATE, null);
                }
            });
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
