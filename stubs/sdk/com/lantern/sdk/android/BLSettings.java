// Stand-in for the WiFi-key SDK (com.lantern.sdk): string values kept in a private preferences file.
package com.lantern.sdk.android;

import android.content.Context;

public class BLSettings {

    public static void setStringValuePrivate(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringValuePrivate(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }
}
