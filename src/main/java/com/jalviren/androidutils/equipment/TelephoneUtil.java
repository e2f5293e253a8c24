/*
 * Builds device identification strings. getDeviceId tries the TelephonyManager id and falls back
 * to Settings.Secure ANDROID_ID, and getInfoDetail combines Build fields with that id. Each
 * getInstance call creates a new object.
 */
package com.jalviren.androidutils.equipment;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * TelephoneUtil: 设备信息
 */
public class TelephoneUtil {

    private final Context context;

    private TelephoneUtil(Context context) {
        // Keeps the application context, so an instance created from an Activity does not hold
        // that Activity.
        this.context = context.getApplicationContext();
    }

    public static TelephoneUtil getInstance(Context context) {
        return new TelephoneUtil(context);
    }

    /**
     * 设备标识：有电话权限时为 IMEI/MEID，否则为 ANDROID_ID
     */
    public String getDeviceId() {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            // 无 READ_PHONE_STATE 权限（或 Android 10 起的普通应用）
        }
        // A null or an empty telephony id both fall back to ANDROID_ID.
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * 设备说明：厂商、型号、系统版本、设备标识
     */
    public String getInfoDetail() {
        // Produces one line in the form "manufacturer:... model:... android:... sdk:...
        // deviceId:...".
        return "manufacturer:" + Build.MANUFACTURER
                + " model:" + Build.MODEL
                + " android:" + Build.VERSION.RELEASE
                + " sdk:" + Build.VERSION.SDK_INT
                + " deviceId:" + getDeviceId();
    }

}
