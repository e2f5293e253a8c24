/*
 * Keeps one shared ClientInfo whose package and process names init fills in. getPrototype returns
 * that same object, so fields read before init are null.
 */
package com.jalviren.androidutils;

import android.content.Context;

import com.zennora.analytics.reporting.DeviceInfo;

/**
 * ClientInfo: 客户端信息 <br>
 * init 之后由 getPrototype() 取得当前进程名、包名；uid 为当前登录用户的 id（未登录为 null）。
 */
public class ClientInfo {

    private static final ClientInfo prototype = new ClientInfo();

    public String processName;
    public String packageName;
    public String uid;

    public static void init(Context context, String channel, String build) {
        prototype.packageName = context.getPackageName();
        // Resolved once at init, so the value belongs to the process that called init.
        prototype.processName = DeviceInfo.getCurrentProcessName(context);
    }

    public static ClientInfo getPrototype() {
        return prototype;
    }

}
