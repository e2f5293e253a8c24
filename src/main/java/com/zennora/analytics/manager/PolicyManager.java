package com.zennora.analytics.manager;

import android.content.Context;

import com.zennora.analytics.WkAnalyticsPolicy;
import com.zennora.analytics.util.net.NetworkUtils;
import com.zennora.analytics.util.log.Logger;
import com.zennora.analytics.policy.IntervalPolicyScheduler;
import com.zennora.analytics.policy.PolicyScheduler;
import com.zennora.analytics.policy.ScheduleListener;
import com.zennora.analytics.policy.StartPolicyScheduler;

/**
 * Polcy Manager
 */
public class PolicyManager implements SessionListener, ScheduleListener {
    private static PolicyManager instance;

    private Context mContext;

    private PolicyScheduler scheduler;

    private PolicyManager() {

    }

    public static PolicyManager getInstance() {
        if (null == instance) {
            instance = new PolicyManager();
        }
        return instance;
    }

    /**
     * 初始化policy manager
     * @param context		上下文context
     * @param policy		上传策略
     */
    public void init(Context context, WkAnalyticsPolicy policy) {
        this.mContext = context;
        // mContext must be set first, because the schedulers are built with it.
        setPolicy(policy);
        // Every new session starts the scheduler again.
        SessionManager.getInstance().addListener(this);
    }

    /**
     * 释放policy manager
     */
    public void teardown(Context context) {

    }

    //根据policy实例化对应的策略调度器
    public void setPolicy(WkAnalyticsPolicy policy) {
        // The old scheduler is stopped before it is replaced.
        if (scheduler != null) {
            scheduler.stop();
            scheduler = null;
        }

        scheduler = null;
        // A null policy throws NullPointerException here. Any other unlisted value gets the start
        // scheduler.
        switch (policy) {
            case E_POLICY_START:
                scheduler = new StartPolicyScheduler(mContext, this);
                break;
            case E_POLICY_INTERVAL:
                scheduler = new IntervalPolicyScheduler(mContext, this);
                break;
            default:
                // default, if policy is not setted or setted wrong, then [E_POLICY_START] will be chosen.
                scheduler = new StartPolicyScheduler(mContext, this);
                break;

        }
    }

    //开启并执行执行调度器
    public void startScheduler() {
        if (scheduler != null) {
            scheduler.start();
        }
    }

    //设置定时上传的间隔
    public void setInterval(long interval) {
        // Does nothing before a policy has been set.
        if (scheduler != null) {
            scheduler.setInterval(interval);
        }
    }

    @Override
    public void onSchedule() {
        Logger.log("onScedule");
        //skip when there is no network
        if (!NetworkUtils.isConnected(mContext)) {
            return;
        }

        //upload only over wifi
        if (!NetworkUtils.isWifiConnected(mContext)) {
            Logger.log("is not wifi connected, sumbitEventLog not upload");
        } else {
            EventLogManager.getInstance().submitEventLog();
            CrashReporter.getInstance().submitCrashLog();
        }
    }

    @Override
    public void onSessionChanged(String sessionID) {
        Logger.log("onSessionChanged");
        //this method is called when a new sessioncreated
        startScheduler();
    }
}
