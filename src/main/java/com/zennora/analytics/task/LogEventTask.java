package com.zennora.analytics.task;

import com.zennora.analytics.storage.EventStore;

import org.json.JSONObject;

/**
 * Stores an event only; the policy submits it later.
 */
public class LogEventTask implements Runnable {

    private EventStore store;
    private String sessionId;
    private JSONObject json;

    public LogEventTask(EventStore store, String sessionId, JSONObject json) {
        this.store = store;
        this.sessionId = sessionId;
        this.json = json;
    }

    @Override
    public void run() {
        store.saveEvent(sessionId, json);
    }
}
