/*
 * Static helpers that read the version name of the package named by an R class and that end the
 * app's tasks.
 */
package com.jalviren.androidutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Application: 应用信息与退出
 */
public class Application {

    /**
     * 获取应用的版本名 <br>
     * rClass 为应用的 R 类，其包名即应用包名；取不到时返回 ""
     */
    public static String getAppVersion(Context context, Class<?> rClass) {
        try {
            // The lookup uses rClass's Java package, which finds the installed package only when R
            // sits in it; otherwise the lookup fails and "" comes back.
            String versionName = context.getPackageManager()
                    .getPackageInfo(rClass.getPackage().getName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 退出应用：结束应用的全部任务栈与界面
     */
    public static void exit(Context context) {
        // finishAffinity closes this activity and the ones below it in its task that share its
        // affinity.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Then each task this app owns is finished and removed from the recent list.
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }

}
