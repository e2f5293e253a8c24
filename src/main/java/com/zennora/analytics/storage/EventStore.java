package com.zennora.analytics.storage;

import android.content.Context;

import com.zennora.analytics.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events waiting for upload (files/wkanalytics/event.log).
 */
public class EventStore extends JsonLineStore {

    public EventStore(Context context) {
        super(context, "event.log");
    }

    /**
     * Keeps the event with its session id under "sid" (left out when there is no session).
     */
    public void saveEvent(String sessionId, JSONObject json) {
        try {
            json.put("sid", sessionId);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        append(json);
    }
}
