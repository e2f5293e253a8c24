/*
 * Thin wrappers over android.os.Process: one returns the current pid, and the other passes that
 * pid to killProcess to end this process.
 */
package com.jalviren.androidutils.system;

import android.os.Process;

/**
 * ProcessUtil: 进程工具
 */
public class ProcessUtil {

    public static int getMyPid() {
        return Process.myPid();
    }

    /**
     * 结束当前进程
     */
    public static void killMyProcess() {
        Process.killProcess(getMyPid());
    }

}
