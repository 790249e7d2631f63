/*
 * Runs a task at once on its first trigger, then debounces later triggers on a handler supplied by
 * BaseApplication for a generated key.
 */
package app.util;

import android.os.Handler;

import com.norvanex.modulefunc.activitys.BaseApplication;

public class Debouncer {
    private Runnable task;
    private Handler handler;
    private Long delay;
    private String key;
    boolean pending = true;

    public Debouncer(Runnable task, Long delay) {
        this.task = task;
        this.delay = delay;
        key = FileNameUtils.generateName();
        handler = BaseApplication.getAppContext().getDebounceHandler(key);
    }

    public static Debouncer create(Runnable task, Long delay) {
        return new Debouncer(task, delay);
    }

    /**
     * The first call posts the task with no delay. Each later call drops everything queued on this
     * handler and reposts the task after delay, so a burst runs it once, delay milliseconds after
     * the last trigger. If the first post throws, pending still becomes false.
     */
    public synchronized void trigger() {
        if (pending) {
            try {
                handler.post(task);
            } catch (Exception e) {

            }
            pending = false;
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(task, delay);
            }
        }
    }
}
