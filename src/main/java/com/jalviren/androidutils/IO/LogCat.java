/*
 * Thin wrapper over android.util.Log that turns any tag into a string and any message into text,
 * printing the full stack trace for a throwable. A static flag silences d, i and w, while e always
 * prints.
 */
package com.jalviren.androidutils.IO;

import android.util.Log;

/**
 * LogCat: 日志输出 <br>
 * tag 与 msg 均可为任意对象（字符串、枚举、数字、异常），异常会输出完整堆栈。
 * showLog(false) 关闭 d/i/w 日志，e 始终输出。
 */
public class LogCat {

    private static final String DEFAULT_TAG = "LogCat";

    /**
     * Shared by all callers and on by default; showLog changes it for the whole process.
     */
    private static boolean showLog = true;

    /**
     * 是否输出调试日志
     */
    public static void showLog(boolean show) {
        showLog = show;
    }

    public static void d(Object msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(Object tag, Object msg) {
        if (showLog) {
            Log.d(String.valueOf(tag), text(msg));
        }
    }

    public static void i(Object tag, Object msg) {
        if (showLog) {
            Log.i(String.valueOf(tag), text(msg));
        }
    }

    public static void w(Object tag, Object msg) {
        if (showLog) {
            Log.w(String.valueOf(tag), text(msg));
        }
    }

    public static void e(Object tag, Object msg) {
        Log.e(String.valueOf(tag), text(msg));
    }

    private static String text(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        // String.valueOf prints "null" for a null message instead of throwing.
        return String.valueOf(msg);
    }

}
