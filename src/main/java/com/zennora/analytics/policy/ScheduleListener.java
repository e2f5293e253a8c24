package com.zennora.analytics.policy;

/**
 * Called by a PolicyScheduler each time an upload is due.
 */
public interface ScheduleListener {
    void onSchedule();
}
