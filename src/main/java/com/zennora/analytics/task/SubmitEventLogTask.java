package com.zennora.analytics.task;

import com.zennora.analytics.storage.EventStore;

import org.json.JSONObject;

/**
 * Submits the stored events (kind "event"); given an event, stores it first, so it is sent now.
 */
public class SubmitEventLogTask extends SubmitTask {

    private EventStore store;
    private String sessionId;
    private JSONObject json;

    public SubmitEventLogTask(EventStore store) {
        this(store, null, null);
    }

    public SubmitEventLogTask(EventStore store, String sessionId, JSONObject json) {
        this.store = store;
        this.sessionId = sessionId;
        this.json = json;
    }

    @Override
    public void run() {
        if (json != null) {
            store.saveEvent(sessionId, json);
        }
        submit(store, "event");
    }
}
