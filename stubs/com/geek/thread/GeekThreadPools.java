/*
 * Stand-in for the GeekThread pool library (com.geek.thread can't be had): a small replacement
 * over java.util.concurrent. Its threads are daemons, so they never keep the process alive.
 */
package com.geek.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeekThreadPools {
    private static final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "geek-pool");
        thread.setDaemon(true);
        return thread;
    });

    public static void executeWithGeekThreadPool(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void executeWithGeekThreadPool(Runnable runnable, ThreadType type, ThreadPriority priority) {
        pool.execute(() -> {
            Thread.currentThread().setPriority(priority.javaPriority);
            runnable.run();
        });
    }
}
