package com.zennora.analytics;

import android.app.Application;
import android.content.Context;

import com.zennora.analytics.manager.AppListManager;
import com.zennora.analytics.manager.CrashReporter;
import com.zennora.analytics.manager.EventLogManager;
import com.zennora.analytics.manager.PolicyManager;
import com.zennora.analytics.manager.SessionManager;
import com.zennora.analytics.manager.WifiEventMonitor;
import com.zennora.analytics.manager.WifiInfoMonitor;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Analytics entry: starts the managers and logs events.
 */
public class WkAnalyticsAgent {

    /**
     * 初始化统计，需在主线程调用（WifiEventMonitor 在此创建它的 Handler）
     * @param application	应用
     * @param policy		上传策略
     */
    public static void init(Application application, WkAnalyticsPolicy policy) {
        Context context = application.getApplicationContext();
        // EventLogManager and WifiInfoMonitor are set up before WifiEventMonitor and AppListManager,
        // which log events and submit wifi info during their own init.
        EventLogManager.getInstance().init(context);
        PolicyManager.getInstance().init(context, policy);
        SessionManager.getInstance().init(application);
        CrashReporter.getInstance().init(context);
        WifiInfoMonitor.getInstance().init(context);
        WifiEventMonitor.getInstance().init(context);
        AppListManager.getInstance().init(context);
        // Runs after a record queued by init, and retries a list that was not sent before.
        AppListManager.getInstance().submitAppList();
    }

    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    /**
     * Stores an event {funId, cts, ext}, ext being the values as a JSON string; the policy submits
     * it.
     */
    public static void onEvent(String eventId, HashMap<String, String> values) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("funId", eventId);
        map.put("cts", String.valueOf(System.currentTimeMillis()));
        if (values != null) {
            map.put("ext", new JSONObject(values).toString());
        }
        EventLogManager.getInstance().logEventSafe(new JSONObject(map));
    }
}
