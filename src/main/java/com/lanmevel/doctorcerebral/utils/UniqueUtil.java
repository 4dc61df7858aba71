package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Unique values: a fresh id per call and an id of this device.
 */
public class UniqueUtil {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The device IMEI where the system still gives it; otherwise the ANDROID_ID, and a UUID when
     * even that is missing.
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // Newer systems refuse the IMEI to ordinary apps.
        }
        if (StringUtil.isNull(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return StringUtil.isNull(id) ? getUUID() : id;
    }
}
