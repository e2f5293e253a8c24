package com.zennora.analytics.storage;

import android.content.Context;

import com.zennora.analytics.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash logs waiting for upload (files/wkanalytics/crash.log).
 */
public class CrashStore extends JsonLineStore {

    public CrashStore(Context context) {
        super(context, "crash.log");
    }

    /**
     * Saved as {cts, log} on the crashing thread, before the process may die.
     */
    public void saveCrashLog(String crashLog) {
        try {
            append(new JSONObject().put("cts", System.currentTimeMillis()).put("log", crashLog));
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }
}
