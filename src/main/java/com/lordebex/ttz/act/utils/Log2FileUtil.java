/*
 * Runs at most one logcat child process, which writes to a timestamped file in logCacheDir. The
 * process is kept in logProcess between startLog and stopLog. setLogCacheDir must be called before
 * startLog. Both methods are synchronized, so a second startLog while logging does nothing, and
 * stopLog with nothing running does nothing.
 */
package com.lordebex.ttz.act.utils;

import android.text.format.DateFormat;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.exception.ExceptionUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 把logcat日志写入文件：startLog在日志目录下新建一个以时间命名的文件，stopLog结束写入
 */
public class Log2FileUtil {

    private static final String TAG = "Log2File";

    private static Log2FileUtil instance;

    private String logCacheDir;
    private Process logProcess;

    public static synchronized Log2FileUtil getInstance() {
        if (instance == null) {
            instance = new Log2FileUtil();
        }
        return instance;
    }

    public void setLogCacheDir(String logCacheDir) {
        this.logCacheDir = logCacheDir;
    }

    public synchronized void startLog() {
        if (logProcess != null) {
            return;
        }
        File dir = new File(logCacheDir);
        // If the directory cannot be created, the failure is only logged and logcat is started
        // anyway.
        if (!dir.exists() && !dir.mkdirs()) {
            LogCat.w(TAG, "mkdirs fail " + logCacheDir);
        }
        // kk is the hour from 1 to 24, so 14:05:09 gives "…_140509.log" and the midnight hour
        // prints as 24. Two starts within one second reuse the same name.
        String fileName = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".log";
        String logFile = new File(dir, fileName).getPath();
        try {
            // -v time puts a date and time on each line, and -f makes logcat write the file
            // itself. The process runs until it is destroyed.
            logProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-f", logFile});
            LogCat.d(TAG, "start log to " + logFile);
        } catch (IOException e) {
            // logProcess stays null on failure, so a later startLog tries again.
            ExceptionUtil.showException(TAG, e);
        }
    }

    public synchronized void stopLog() {
        if (logProcess != null) {
            logProcess.destroy();
            // Clearing the field lets the next startLog create a new file.
            logProcess = null;
            LogCat.d(TAG, "stop log");
        }
    }
}
