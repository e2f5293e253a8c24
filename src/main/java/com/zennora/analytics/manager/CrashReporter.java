package com.zennora.analytics.manager;

import android.app.ApplicationErrorReport;
import android.content.Context;

import com.zennora.analytics.util.log.Logger;
import com.zennora.analytics.storage.CrashStore;
import com.zennora.analytics.task.SubmitCrashLogTask;
import com.zennora.analytics.reporting.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Crash Reporter, catch exception when app code throw exceptions.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static CrashReporter instance;

    private Context mContext;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashListener listener;

    /**
     * When false, crashes are neither saved nor passed to the listener, but they still reach the
     * previous handler.
     */
    private boolean enabled = true;

    private CrashStore crashStore;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        if (null == instance) {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * Called with the uncaught throwable after it has been recorded.
     */
    public interface CrashListener {
        void onCrash(Throwable cause);
    }

    /**
     * Init CrashReporter
     */
    public void init(Context context) {
        this.mContext = context;

        // make sure SDK is first uncaught exception handler
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Skipped on a repeat init, so defaultHandler never becomes this reporter, which would
            // make uncaughtException call itself.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * Teardown CrashReporter
     */
    public void teardown(Context context) {

    }

    private CrashStore getCrashStore() {
        if (null == crashStore) {
            crashStore = new CrashStore(mContext);
        }
        return crashStore;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (enabled) {
            // Any failure while building or saving the log is logged and swallowed, so the
            // listener and the previous handler still run.
            try {
                // generate a crash log
                ApplicationErrorReport report = new ApplicationErrorReport();
                report.packageName = mContext.getPackageName();
                report.processName = DeviceInfo.getCurrentProcessName(mContext);
                report.time = System.currentTimeMillis();
                report.type = ApplicationErrorReport.TYPE_CRASH;
                report.crashInfo = new ApplicationErrorReport.CrashInfo(throwable);
                
                Logger.e("crashinfo:" + report.crashInfo.stackTrace);
                String crashLogInfo = new CrashReportBuilder(mContext, report).build();
                Logger.log("uncaughtException " + crashLogInfo);
                getCrashStore().saveCrashLog(crashLogInfo);
            } catch (Exception e) {
                Logger.logException(e);
            }

            // The listener runs after the save attempt, whether or not the save succeeded.
            if (null != listener) {
                listener.onCrash(throwable);
            }
        }

        // Hands the crash on to the handler that was installed before init. It is not called when
        // it is once again the global default handler.
        if (null != defaultHandler && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }



    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 执行提交crashlog传送给后端任务
    public void submitCrashLog() {
        Logger.log("submitCrashLog");
        executor.execute(new SubmitCrashLogTask(getCrashStore()));
    }

}
