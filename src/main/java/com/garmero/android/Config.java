package com.garmero.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用配置：渠道、构建号、User-Agent 和服务器地址。
 * The server address comes from the system property "garmero.remote_base" (default the product host), so a run or a
 * test can point the app at another server; it always ends with "/".
 */
public class Config {

    private static final String REMOTE_BASE_PROPERTY = "garmero.remote_base";
    private static final String DEFAULT_REMOTE_BASE = "https://g.service.example/";
    private static String build = "0";

    /**
     * 构建号是 versionCode
     */
    public static void init(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            build = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 只有官方渠道
     */
    public static String getChannel() {
        return "official";
    }

    public static String getBuild() {
        return build;
    }

    /**
     * 不依赖 init，可以在初始化之前调用
     */
    public static String getUserAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") AppleWebKit/537.36 (KHTML, like Gecko) Shift/" + version;
    }

    public static String getRemoteBase() {
        String base = System.getProperty(REMOTE_BASE_PROPERTY, DEFAULT_REMOTE_BASE);
        return base.endsWith("/") ? base : base + "/";
    }
}
