package com.zennora.analytics.manager;

/**
 * Runs on the session scheduler thread once the timeout passes, and only ends the session. It holds
 * the manager's lock, as handleResume does; a resume that shut the scheduler down while the task
 * waited for the lock has interrupted it, and then the session goes on.
 */
class SessionEndTask implements Runnable {

	final SessionManager tracker;
	SessionEndTask(SessionManager mSessionTracker) {
	    tracker = mSessionTracker;
	}
	@Override
	public void run() {
	    synchronized (tracker) {
	        if (!Thread.currentThread().isInterrupted()) {
	            tracker.endSession();
	        }
	    }
	}
}
