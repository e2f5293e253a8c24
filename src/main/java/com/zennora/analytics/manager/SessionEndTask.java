package com.zennora.analytics.manager;

/**
 * Runs on the session scheduler thread once the timeout passes, and only ends the session.
 */
class SessionEndTask implements Runnable {

	final SessionManager tracker;
	SessionEndTask(SessionManager mSessionTracker) {
	    tracker = mSessionTracker;
	}
	@Override
	public void run() {
	    tracker.endSession();
	}
}
