package com.zennora.analytics.task;

import com.zennora.analytics.storage.WifiInfoStore;

/**
 * Records the current Wi-Fi connection, then submits the stored ones (kind "wifi").
 */
public class SubmitWifiInfoTask extends SubmitTask {

    private WifiInfoStore store;

    public SubmitWifiInfoTask(WifiInfoStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.saveCurrentWifiInfo();
        submit(store, "wifi");
    }
}
