/*
 * Stores and reads the openId and access_token strings through BLSettings private values under one
 * fixed name; the getters return an empty string when nothing is stored.
 */
package com.lordebex.ttz.act.utils;

import android.content.Context;

import com.lantern.sdk.android.BLSettings;

public class WKSettings extends BLSettings {

    public static void setOpenId(Context context, String value) {
        setStringValuePrivate(context, "com.example.test", "openId", value);
    }

    public static String getOpenId(Context context) {
        return getStringValuePrivate(context, "com.example.test", "openId", "");
    }

    public static void setAccessToken(Context context, String value) {
        setStringValuePrivate(context, "com.example.test", "access_token", value);
    }

    public static String getAccessToken(Context context) {
        return getStringValuePrivate(context, "com.example.test", "access_token", "");
    }
}
