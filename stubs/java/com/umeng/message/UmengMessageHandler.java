// Stand-in for Umeng push's UmengMessageHandler: what the app does with an arriving message.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** A plain notification with the message's title and text and the app's icon. */
    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setSmallIcon(getSmallIconId(context, msg))
                .setLargeIcon(getLargeIcon(context, msg))
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .build();
    }

    /** The app's icon, or null when it has none. */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        int icon = getSmallIconId(context, msg);
        return icon == 0 ? null : BitmapFactory.decodeResource(context.getResources(), icon);
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }
}
