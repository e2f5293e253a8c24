package com.jalviren.androidutils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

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
        prototype.processName = currentProcessName(context);
    }

    public static ClientInfo getPrototype() {
        return prototype;
    }

    private static String currentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

}
