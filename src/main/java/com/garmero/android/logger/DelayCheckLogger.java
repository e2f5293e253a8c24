/*
 * Posts a check to the main thread's queue on register and cancels it on deregister. If the check
 * is still pending after delayMs and the subclass's shouldLog() agrees, the category and the
 * subclass's message go to LogHub as one action.
 */
package com.garmero.android.logger;

import android.os.Handler;
import android.os.Looper;

/**
 * 延时检查：register 之后 delayMs 内没有 deregister，且 shouldLog() 为 true，就把 ObtainLogMessage() 记到 LogHub。
 */
public abstract class DelayCheckLogger {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String category;
    private final long delayMs;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (shouldLog()) {
                LogHub.recordAction(category + ": " + ObtainLogMessage());
            }
        }
    };

    public DelayCheckLogger(String category, long delayMs) {
        this.category = category;
        this.delayMs = delayMs;
    }

    public void register() {
        // Removing first keeps at most one check pending, so calling register again restarts the
        // countdown from zero.
        handler.removeCallbacks(check);
        handler.postDelayed(check, delayMs);
    }

    public void deregister() {
        handler.removeCallbacks(check);
    }

    protected abstract String ObtainLogMessage();

    protected boolean shouldLog() {
        return true;
    }
}
