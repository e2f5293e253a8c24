/*
 * Gives static access to one private SharedPreferences file. getInstance must run before any get
 * or put, because it is the only place the shared preferences field is set. Each call opens the
 * same file name again from the application context. Writes use commit, so each has reached disk
 * before the put method returns.
 */
package com.jalviren.androidutils.IO;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferencesLoader: 配置读写 <br>
 * getInstance(Context) 打开应用的配置文件，之后静态方法与实例均可读写同一份数据。
 */
public class SharedPreferencesLoader {

    /** 配置文件名 */
    public static final String PREFERENCES_NAME = "androidutils_preferences";

    /**
     * The instance holds no state of its own; reads and writes all go through the static
     * preferences field.
     */
    private static SharedPreferencesLoader instance;
    private static SharedPreferences preferences;

    private SharedPreferencesLoader() {
    }

    public static synchronized SharedPreferencesLoader getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesLoader();
        }
        // Reassigned on every call, even when the instance already exists.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return instance;
    }

    public static String getString(String key) {
        // A missing key returns null.
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes to disk on the calling thread before returning, unlike apply.
        preferences.edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

}
