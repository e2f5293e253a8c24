package com.zennora.analytics.manager;

import android.content.Context;

import com.zennora.analytics.util.log.Logger;
import com.zennora.analytics.storage.AppListStore;
import com.zennora.analytics.task.RecordAppListTask;
import com.zennora.analytics.task.SubmitAppListTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App List Manager
 */
public class AppListManager {
    private static AppListManager instance;

    private Context mContext;

    /**
     * One worker thread, so record and submit tasks run one at a time in the order they were
     * queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private AppListStore appListStore;

    private AppListManager() {
    }

    public static AppListManager getInstance() {
        if (null == instance) {
            instance = new AppListManager();
        }
        return instance;
    }

    /**
     * Init AppListManager
     */
    public void init(Context context) {
        this.mContext = context;

        // The wifi info submit shares this check, so when the interval has not passed neither the
        // app list record nor the wifi info submit runs.
        if(shouldSubmit()) {
            recordAppList();

            // 同时上传wifiinfo
            WifiInfoMonitor.getInstance().submitWifiInfo();
        }
    }

    /**
     * Teardown AppListManager
     */
    public void teardown(Context context) {

    }

    /**
     * Built lazily from mContext, so init must run before any method that reaches the store.
     */
    private AppListStore getAppListStore() {
        if (null == appListStore) {
            appListStore = new AppListStore(mContext);
        }
        return appListStore;
    }

    // 执行record任务
    public void recordAppList() {
        Logger.log("recordAppList");
        executor.execute(new RecordAppListTask(mContext, getAppListStore()));
    }

    // 判断是否需要上传
    public boolean shouldSubmit() {
        long now = System.currentTimeMillis();
        long lastTime = getAppListStore().getLastSubmitTime();
        Logger.log("shouldSubmit currentTime:" + now + " lastTime:" + lastTime);
        // Due once at least 10,080,000 ms (2 h 48 min) have passed since the stored submit time.
        return now - lastTime >= 10080000L;
    }

    public void submitAppList() {
        Logger.log("submitAppList");
        executor.execute(new SubmitAppListTask(getAppListStore()));
    }

}
