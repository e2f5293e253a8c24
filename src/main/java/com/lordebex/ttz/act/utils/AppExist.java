/*
 * Reports whether the app's process counts as in the background. It takes the first running
 * process whose name starts with the package name. That process is background when its importance
 * is neither foreground nor visible, or when the keyguard is restricting input. The result is
 * false when ActivityManager is unavailable or no process matches.
 */
package com.lordebex.ttz.act.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.jalviren.androidutils.IO.LogCat;

import java.util.List;

public class AppExist {

    public boolean isBackgroundRunning(Context context){
        boolean isBackground = false;

        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if(am != null){
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo process :runningProcesses){
                LogCat.i("YU", "processprocessName " + process.processName);
                // startsWith also matches the package's other processes, such as ones with a ":"
                // suffix; whichever is listed first decides.
                if(process.processName.startsWith(packageName)){
                    boolean notForeground = process.importance != ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_FOREGROUND; //应用程序进入到后台
                    boolean notVisible = process.importance != ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_VISIBLE; //应用程序仍然在屏幕的最顶层，但是此刻会有另外一个东西盖在这个应用上面部分区域，如拉下来状态栏
                    boolean locked = km.inKeyguardRestrictedInputMode(); //屏幕是否已经锁屏

                    // For example, a foreground process on a locked screen still counts as
                    // background.
                    if((notForeground && notVisible) || locked){
                        isBackground = true;
                    }else{
                        isBackground = false;
                    }
                    // 只判断第一个匹配的进程
                    break;
                }
            }
        }
        else{
            LogCat.i("YU", "activityManageisnull ");
        }
        return isBackground;
    }

}
