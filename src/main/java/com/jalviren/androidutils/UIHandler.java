/*
 * Keeps one lazily created Handler bound to the main Looper, so code on any thread can queue work
 * onto the main thread. post and postDelayed create the handler on first use.
 */
package com.jalviren.androidutils;

import android.os.Handler;
import android.os.Looper;

/**
 * UIHandler: 把任务投递到主线程执行
 */
public class UIHandler {

    private static Handler handler;

    /**
     * 创建主线程 Handler
     */
    public static synchronized void init() {
        // synchronized, so concurrent first posts create a single handler. The Looper check
        // replaces any handler not bound to the main Looper.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void post(Runnable runnable) {
        init();
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        init();
        handler.postDelayed(runnable, delayMillis);
    }

}
