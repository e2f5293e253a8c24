/*
 * Writes exceptions to LogCat.e under a tag and can also print them to standard error. The shorter
 * overloads use the tag "Exception", with no message and no printing.
 */
package com.jalviren.androidutils.exception;

import android.util.Log;

import com.jalviren.androidutils.IO.LogCat;

/**
 * ExceptionUtil: 异常输出
 */
public class ExceptionUtil {

    private static final String DEFAULT_TAG = "Exception";

    public static void showException(Throwable e) {
        showException(DEFAULT_TAG, e);
    }

    /**
     * 以错误级别把异常及其堆栈写入日志
     */
    public static void showException(String tag, Throwable e) {
        showException(tag, e, true, false, null);
    }

    /**
     * 以错误级别把异常及其堆栈写入日志
     *
     * @param printStackTrace 是否打印堆栈到标准错误输出
     * @param message         附加说明，可为 null
     */
    public static void showException(String tag, Throwable e, boolean log, boolean printStackTrace, String message) {
        // With no message, the Throwable itself is logged. With a message, the log holds the
        // message, a newline, then the stack trace text from Log.getStackTraceString.
        LogCat.e(tag, message == null ? e : message + "\n" + Log.getStackTraceString(e));
        if (printStackTrace) {
            e.printStackTrace();
        }
    }

}
