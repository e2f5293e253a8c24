package com.zennora.analytics.policy;

import android.content.Context;

/**
 * 启动时上传：每次 start 都调度一次
 */
public class StartPolicyScheduler extends PolicyScheduler {

    public StartPolicyScheduler(Context context, ScheduleListener listener) {
        super(listener);
    }

    @Override
    public void start() {
        listener.onSchedule();
    }

    @Override
    public void stop() {
    }
}
