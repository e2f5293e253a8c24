package com.zennora.analytics.policy;

/**
 * 上传策略调度器
 */
public abstract class PolicyScheduler {

    protected ScheduleListener listener;

    // 定时上传的间隔（毫秒），默认1分钟
    protected long interval = 60 * 1000L;

    protected PolicyScheduler(ScheduleListener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * Used by the interval scheduler from its next start.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }
}
