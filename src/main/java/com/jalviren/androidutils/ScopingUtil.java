/*
 * Hands a Runnable to ThreadPool's general pool and returns at once, with no result or error
 * reporting back to the caller.
 */
package com.jalviren.androidutils;

import com.jalviren.androidutils.pool.ThreadPool;

/**
 * ScopingUtil: 把任务转到线程池执行
 */
public class ScopingUtil {

    /**
     * 在后台线程池中执行 runnable，立即返回
     */
    public static void TransmitToThreadPool(Runnable runnable) {
        ThreadPool.threadPool(runnable);
    }

}
