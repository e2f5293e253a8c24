package com.zennora.analytics.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.analytics.util.log.Logger;
import com.zennora.analytics.storage.EventStore;
import com.zennora.analytics.task.LogEventTask;
import com.zennora.analytics.task.SubmitEventLogTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Event Log Manager
 */
public class EventLogManager implements SessionListener {
    private static EventLogManager instance;
    
    private Context mContext;

    private EventStore eventStore;

    /**
     * Single worker, so logged events and submits run in call order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    
    /**
     * Cached copy kept current by session change callbacks. When null or empty, getSessionId asks
     * SessionManager instead.
     */
    private String sessionId;
    
    private boolean debugMode;

    private EventLogManager() {
    }

    public static EventLogManager getInstance() {
        if (null == instance) {
            instance = new EventLogManager();
        }
        return instance;
    }

    /**
     * Init Event LogManager
     */
    public void init(Context context) {
        this.mContext = context;
        SessionManager.getInstance().addListener(this);
    }

    /**
     * Teardown LogManager
     */
    public void teardown(Context context) {
    	
    }

    private EventStore getEventStore() {
        if (null == eventStore) {
            eventStore = new EventStore(mContext);
        }
        return eventStore;
    }
    
    public void setDebugMode(boolean enabled) {
    	this.debugMode = enabled;
    }
    
    public void logEvent(JSONObject json) {
    	String sessionId = getSessionId();
    	
    	logEventForSession(sessionId, json);
    }
    
    /**
     * A null json is dropped. sessionId may be null or empty if no session has started yet.
     */
    public void logEventForSession(String sessionId, JSONObject json) {
    	if (json != null)
    		executor.execute(new SubmitEventLogTask(getEventStore(), sessionId, json));
    }
    
    /**
     * In debug mode the event takes the logEvent path. Otherwise it is queued as a LogEventTask
     * instead of a SubmitEventLogTask.
     */
    public void logEventSafe(JSONObject json) {
    	if (debugMode)
    		logEvent(json);
    	else {
    		if (json != null)
    			executor.execute(new LogEventTask(getEventStore(), getSessionId(), json));
    	}
    }
    
    public void submitEventLog() {
    	Logger.log("submitEventLog");
    	executor.execute(new SubmitEventLogTask(getEventStore()));
    }
    
	@Override
	public void onSessionChanged(String sessionId) {
		this.sessionId = sessionId;
	}
	
	private String getSessionId() {
		if(TextUtils.isEmpty(sessionId)) {
			sessionId = SessionManager.getInstance().getSessionId();
		}
		return sessionId;
	}
}
