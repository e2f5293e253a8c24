package com.zennora.analytics.manager;

import android.app.ApplicationErrorReport;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.zennora.analytics.util.log.Logger;

/**
 * Turns a crash report into the text that CrashStore keeps.
 */
class CrashReportBuilder {

    private Context mContext;

    private ApplicationErrorReport report;

    CrashReportBuilder(Context context, ApplicationErrorReport report) {
        this.mContext = context;
        this.report = report;
    }

    String build() {
        StringBuilder sb = new StringBuilder();
        sb.append("package: ").append(report.packageName).append('\n');
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(report.packageName, 0);
            sb.append("version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (Exception e) {
            Logger.logException(e);
        }
        sb.append("process: ").append(report.processName).append('\n');
        sb.append("time: ").append(report.time).append('\n');
        sb.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        sb.append("android: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append(report.crashInfo.stackTrace);
        return sb.toString();
    }
}
