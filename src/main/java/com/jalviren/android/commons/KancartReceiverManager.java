/*
 * Wraps the context's broadcast calls so that every action name gets the package name as a prefix
 * and every broadcast sent is limited to this package. Senders and receivers both go through
 * getFullAction, which is what makes the names match. Action lists the short names callers pass.
 */
package com.jalviren.android.commons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 应用内广播管理
 * 广播经Context全局发送并限定本应用包名，可跨进程（AnimationActivity、PhotoGetActivity在独立进程）。
 * 实际的action为 包名 + "." + action。
 */
public class KancartReceiverManager {

    /**
     * 广播动作
     */
    public static class Action {
        // 登出
        public static final String ACTION_LOGOUT = "ACTION_LOGOUT";
        // 微信支付结果
        public static final String ACTION_PAY = "ACTION_PAY";
        // WiFi万能钥匙支付结果
        public static final String ACTION_WK_PAY = "ACTION_WK_PAY";
        // 获取图片
        public static final String ACTION_GET_PHOTO = "ACTION_GET_PHOTO";
        // 关闭启动动画进程
        public static final String CLOSE_PROCESS = "CLOSE_PROCESS";
        // 分享平台名称
        public static final String NOTIFICATION_WEB_SHARE_NAME = "NOTIFICATION_WEB_SHARE_NAME";
    }

    public static void registerReceiver(Context context, String action, BroadcastReceiver receiver) {
        // The filter matches only the prefixed name, so a receiver registered here never sees a
        // broadcast sent with the bare short name.
        context.registerReceiver(receiver, new IntentFilter(getFullAction(context, action)));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, action, new Intent());
    }

    public static void sendBroadcast(Context context, String action, Intent intent) {
        // The caller's intent is changed in place; its extras are kept and travel with the
        // broadcast.
        intent.setAction(getFullAction(context, action));
        // setPackage limits delivery to receivers of this app, whichever of its processes they run
        // in.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static String getFullAction(Context context, String action) {
        return context.getPackageName() + "." + action;
    }
}
