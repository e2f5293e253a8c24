/*
 * Holds two process-wide cached executors built from the same thread factory. They differ only in
 * thread names and in whether worker threads drop to background priority.
 */
package com.jalviren.androidutils.pool;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadPool: 线程池 <br>
 * threadPool 执行普通后台任务，threadBackgroundPool 的线程以后台优先级运行。
 */
public class ThreadPool {

    /**
     * Cached pools create threads on demand and reuse idle ones, with no upper limit. Idle threads
     * end after 60 seconds.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool(new PoolThreadFactory("pool", false));
    private static final ExecutorService backgroundPool = Executors.newCachedThreadPool(new PoolThreadFactory("background", true));

    public static void threadPool(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void threadBackgroundPool(Runnable runnable) {
        backgroundPool.execute(runnable);
    }

    /**
     * 当前线程休眠；被中断时提前返回并保留中断状态
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    private static class PoolThreadFactory implements ThreadFactory {

        /**
         * Each factory counts separately, giving names such as pool-1, pool-2 and background-1.
         */
        private final AtomicInteger count = new AtomicInteger();
        private final String name;
        private final boolean background;

        PoolThreadFactory(String name, boolean background) {
            this.name = name;
            this.background = background;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The priority is set inside the new thread because setThreadPriority(int)
                    // applies to the calling thread. The wrapped runnable is the executor's worker
                    // loop, so the priority holds for every task that thread runs.
                    if (background) {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    }
                    runnable.run();
                }
            }, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    }

}
