/*
 * Application subclass that sets up the process at start and keeps process-wide static state.
 * onCreate records the start time and the application context, fills in the app name, version and
 * user agent, runs the init strategy from a raw resource, then installs a crash handler that sends
 * an error report. Activities registered as single-instance are finished together by exit.
 */
package com.jalviren.android.context;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jalviren.android.commons.jscallback.bean.ShareParamBean;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.Init.InitStrategy;
import com.jalviren.androidutils.equipment.TelephoneUtil;
import com.lordebex.ttz.IO.ReportError;
import com.lordebex.ttz.IO.ReportErrorSender;
import com.lordebex.ttz.act.utils.wkAnalytics.WKAnalyticsUtil;
import com.selnenix.core.net.Request;
import com.ucloud.live.UEasyStreaming;
import com.garmero.android.Config;
import com.garmero.android.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 初始化管理
 */
public class MainApplication extends Application {

    /**
     * Set in onCreate and null before that; initApp, exit and sendReportError all read it.
     */
    public static Context context = null;

    // 监听key
    public static String jsName;

    /**
     * Keyed by the activity itself, so adding the same activity twice keeps a single entry.
     */
    private static Map<Activity,Activity> singleInstanceActivity = new HashMap<Activity,Activity>();

    private final int DATABASE_VERSION = 1;
    public static String cacheDir;

    // 软件信息
    public static String appVersion = "";
    public static String appName = "";

    /**
     * lastPage and extraInfo are appended to the remark of every crash report.
     */
    public static String lastPage = "";
    public static String extraInfo = "";


    // 简单缓存分享bean传给js
    public static ShareParamBean shareParamBean = null;
    public static ShareParamBean wechatmomentShareBean = null;

    public static ShareParamBean getShareParamBean() {
        return shareParamBean;
    }

    public static void setShareParamBean(ShareParamBean shareParamBean) {
        MainApplication.shareParamBean = shareParamBean;
    }

    public static ShareParamBean getWechatmomentShareBean() {
        return wechatmomentShareBean;
    }

    public static void setWechatmomentShareBean(ShareParamBean wechatmomentShareBean) {
        MainApplication.wechatmomentShareBean = wechatmomentShareBean;
    }

    //应用的初始化时间（毫秒）
    public static long onStart = 0;
    public static int notificationId = 0;

    //录制次数，进入拍摄或者录制置1，视频合成进行加1操作，上传成功或者退出时置0重新开始
    public static int recordtimes = 0;
    public static boolean isCloseNetwork = true;
    public static HashMap<String,String> imagehash = new HashMap<>();
    @Override
    public void onCreate() {
        super.onCreate();
        // The log at the end of onCreate subtracts this timestamp to report how long startup took.
        onStart = System.currentTimeMillis();
        // Must come before initApp, which passes this static context to getAppVersion.
        context = getApplicationContext();
        cacheDir = getFilesDir().getAbsolutePath();
        initApp();
        new InitStrategy(context).execute(R.raw.init_strategy);
        // Installed only after the init strategy has run, so exceptions thrown during that
        // strategy do not reach sendReportError.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        WKAnalyticsUtil.config(this);
        UEasyStreaming.initStreaming("xiaojingzhibo");
        LogCat.d("INIT", this.getClass().getSimpleName() + " onCreate done @ pid @ " + (System.currentTimeMillis() - onStart));
    }

    private void initApp() {
        appName = getResources().getString((com.slidingmenu.lib.R.string.app_name));
        appVersion = com.jalviren.androidutils.Application.getAppVersion(context, R.class);
        Request.init(Config.getUserAgent(context)); // 设置UserAgent
    }

    /**
     * Activities added here are the ones clearAllSingleInstanceActivity finishes.
     */
    public static void addSingleInstanceActivity(Activity activity) {
        singleInstanceActivity.put(activity, activity);
    }

    @SuppressLint("NewApi")
    public static void clearAllSingleInstanceActivity() {
        // Each activity is finished in turn; an exception from one is swallowed so the rest are
        // still finished.
        Iterator<Map.Entry<Activity, Activity>> iter = singleInstanceActivity.entrySet().iterator();
        while (iter.hasNext()) {
            Activity act = iter.next().getValue();
            try {
                LogCat.d("exit", act.getClass().getSimpleName());
                act.finish();
            } catch (Exception e) {
            }
        }
    }

    public static void exit() {
        com.jalviren.androidutils.Application.exit(context);

        // Runs after the library exit call and before System.exit(0), which ends the process.
        clearAllSingleInstanceActivity();

        System.exit(0);
    }

    /**
     * 捕获系统异常配置
     */
    public Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Forwards each uncaught throwable from a thread that has no handler of its own to
            // sendReportError.
            MainApplication.this.sendReportError(ex);// 提交bug
        }

    };

    /**
     * 发送错误报告
     */
    public void sendReportError(Throwable ex) {
        ReportError reportError = new ReportError();
        reportError.setName(R.class.getPackage().getName());
        // The remark that follows puts no separator before extraInfo: lastPage home and extraInfo
        // id=3 give "... page:homeextrainfoid=3".
        reportError.setClient("android");
        // 设置错误备注
        reportError.setRemark(TelephoneUtil.getInstance(context)
                .getInfoDetail() + " page:" + lastPage + "extrainfo" + extraInfo);
        // 设置Origin版本号
        reportError.setVersion(appVersion);

        reportError.setException(ex);
        ReportErrorSender.send(getApplicationContext(), reportError);
    }


}
