/*
 * Supplies new background thread pools sized from the processor count and one shared executor that
 * runs tasks on the Android main thread.
 */
package concurrency;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * cpuCount is declared first because static fields initialize in order; on a 4-core device
     * core is 5 and max is 9.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private static final ThreadPools INSTANCE = new ThreadPools();
    private final Executor mainExecutor = new MainThreadExecutor((byte) 0);

    public static ExecutorService newThreadPool() {
        // Because the LinkedBlockingQueue is unbounded, extra tasks wait in the queue once
        // corePoolSize threads are busy.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                1L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets even core threads end after one idle second, so an unused pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public static Executor mainThreadExecutor() {
        return INSTANCE.mainExecutor;
    }

    static final class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {
        }

        @Override
        public final void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        MainThreadExecutor(byte b) {
            this();
        }
    }
}
