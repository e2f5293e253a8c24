package com.zennora.analytics.manager;

/**
 * Told by SessionManager when a new session starts.
 */
public interface SessionListener {
    void onSessionChanged(String sessionId);
}
