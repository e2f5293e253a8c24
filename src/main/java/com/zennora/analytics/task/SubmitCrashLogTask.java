package com.zennora.analytics.task;

import com.zennora.analytics.storage.CrashStore;

/**
 * Submits the stored crash logs (kind "crash").
 */
public class SubmitCrashLogTask extends SubmitTask {

    private CrashStore store;

    public SubmitCrashLogTask(CrashStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        submit(store, "crash");
    }
}
