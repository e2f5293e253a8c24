package com.zennora.analytics.policy;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时上传：start 后立即调度一次，之后每隔 interval 调度一次，直到 stop
 */
public class IntervalPolicyScheduler extends PolicyScheduler {

    private ScheduledExecutorService executor;

    public IntervalPolicyScheduler(Context context, ScheduleListener listener) {
        super(listener);
    }

    @Override
    public synchronized void start() {
        // A repeated start restarts the timer rather than adding a second one.
        stop();
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                listener.onSchedule();
            }
        }, 0, interval, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
