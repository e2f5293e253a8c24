package com.lordebex.ttz.act.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.jalviren.androidutils.IO.LogCat;

import java.util.List;

public class AppExist {

    /**
     * Returns true when the first process named with this package prefix is neither foreground nor
     * visible, or when the keyguard restricts input. Returns false when no process matches.
     */
    public boolean isBackgroundRunning(Context context){
        boolean isBackground = false;

        String ThePackageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if(am != null){
            List<ActivityManager.RunningAppProcessInfo> runningActivities = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo provess :runningActivities){
                LogCat.i("YU", "processprocessName " + provess.processName);
                // The prefix match also catches this app's extra processes named "package:suffix".
                if(provess.processName.startsWith(ThePackageName)){
                    boolean a = provess.importance != ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_FOREGROUND; //应用程序进入到后台
                    boolean b = provess.importance != ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_VISIBLE; //应用程序仍然在屏幕的最顶层，但是此刻会有另外一个东西盖在这个应用上面部分区域，如拉下来状态栏
                    boolean c = km.inKeyguardRestrictedInputMode(); //屏幕是否已经锁屏

                    // A locked screen counts as background even if the app is in front.
                    if((a && b) || c){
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
