/*
 * Eager singleton that sends voice-call trace lines to LogCat at debug level under the tag YOUMI.
 */
package com.lordebex.ttz.testyoumi;

import com.jalviren.androidutils.IO.LogCat;

/**
 * 游密语音调用日志
 */
public class YoumeLog {

    private static YoumeLog instance = new YoumeLog();

    public static YoumeLog getInstance() {
        return instance;
    }

    public void log(String msg) {
        LogCat.d("YOUMI", msg);
    }
}
