/*
 * Starts the analytics agent for the whole application, using the E_POLICY_START upload policy.
 */
package com.lordebex.ttz.act.utils.wkAnalytics;

import android.app.Application;

import com.zennora.analytics.WkAnalyticsAgent;
import com.zennora.analytics.WkAnalyticsPolicy;

/**
 * 统计配置
 */
public class WKAnalyticsUtil {

    /**
     * 启动统计：session、页面、wifi、应用列表和崩溃日志，每次新session开始时上传
     */
    public static void config(Application application) {
        WkAnalyticsAgent.init(application, WkAnalyticsPolicy.E_POLICY_START);
    }
}
