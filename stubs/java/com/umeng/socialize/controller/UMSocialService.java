// Stand-in for Umeng share's UMSocialService: no share platform is reached; every share reports success.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

    /** The eCode of a successful share. */
    public static final int SUCCESS = 200;

    private final SocializeEntity entity = new SocializeEntity();

    public void setShareContent(String shareContent) {
    }

    public void setAppWebSite(String appWebSite) {
    }

    /** Calls onStart at once and onComplete(platform, 200, entity) next on the main thread. */
    public void postShare(Activity activity, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, SUCCESS, entity);
            }
        });
    }
}
