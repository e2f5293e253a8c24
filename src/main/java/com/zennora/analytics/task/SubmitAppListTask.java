package com.zennora.analytics.task;

import com.zennora.analytics.storage.AppListStore;

/**
 * Submits the recorded app lists (kind "applist") and, once sent, marks the submit time.
 */
public class SubmitAppListTask extends SubmitTask {

    private AppListStore store;

    public SubmitAppListTask(AppListStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        if (submit(store, "applist")) {
            store.setLastSubmitTime(System.currentTimeMillis());
        }
    }
}
