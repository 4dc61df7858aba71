// Stand-in for Umeng push's PushAgent: keeps the app's handlers and register callback and a stable registration id; no push service.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Nothing delivers messages here: a caller hands a UMessage to getMessageHandler() or
 * getNotificationClickHandler(), as the push service would.
 */
public class PushAgent {

    private static final String PREFS = "umeng_push_stub";
    private static final String KEY_ID = "registration_id";
    private static PushAgent instance;

    private Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private IUmengRegisterCallback registerCallback;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void onAppStart() {
    }

    /** Tells the register callback the registration id, on the main thread. */
    public void enable() {
        final IUmengRegisterCallback callback = registerCallback;
        final String registrationId = getRegistrationId();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(registrationId);
                }
            });
        }
    }

    /** Made once from a random UUID and kept in the app's preferences. */
    public synchronized String getRegistrationId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setRegisterCallback(IUmengRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public void setUnregisterCallback(IUmengUnregisterCallback unregisterCallback) {
    }
}
