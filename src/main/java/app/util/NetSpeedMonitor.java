/*
 * Polls a NetSpeedCalculator on a java.util.Timer and hands each speed string to a SpeedListener.
 * Build it, optionally chain setInitialDelay and setPeriod, call start, and end with stop.
 */
package app.util;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description : 用于定时统计显示网速信息的工具类
 */
public class NetSpeedMonitor {
    /** 首次执行前的延迟 */
    private long initialDelay;
    /** 统计间隔 */
    private long period;
    /** 网速统计类 */
    private NetSpeedCalculator stats;
    /**
     * Passed to each SpeedTask. The speed reading itself uses the uid from
     * context.getApplicationInfo().
     */
    private int uid;

    /** 回调引用，用于回调显示网速 */
    private SpeedListener state;
    /** 用于获取当前应用uid */
    private Context context;

    /**
     * The task and timer from the latest start. Each start creates new ones, so stop cancels only
     * the most recent pair.
     */
    private SpeedTask task;
    private Timer timer;

    public NetSpeedMonitor(Context context, NetSpeedCalculator stats, SpeedListener state) {
        this.initialDelay = 1000;
        this.period = 1000;
        this.uid = -101011010;

        this.context = context;
        this.stats = stats;
        this.state = state;
    }

    /**
     * 监听器接口
     */
    public interface SpeedListener {
        /**
         * Called on the Timer's background thread, so listeners that touch views must switch to
         * the main thread themselves.
         */
        void onSpeed(String speed);
    }

    public NetSpeedMonitor setInitialDelay(long initialDelay) {
        this.initialDelay = initialDelay;
        return this;
    }

    public NetSpeedMonitor setPeriod(long period) {
        this.period = period;
        return this;
    }

    /**
     * Schedules with fixed-delay timing: the first run after initialDelay ms, then every period ms
     * (1000 and 1000 by default). A cancelled Timer cannot be reused, which is why a fresh one is
     * made here.
     */
    public void start() {
        Timer t = new Timer();
        timer = t;
        task = new SpeedTask(context, stats, state, uid);
        t.schedule(task, initialDelay, period);
    }

    public void stop() {
        if (task != null)
            task.cancel();
        if (timer != null)
            timer.cancel();
    }

    private static class SpeedTask extends TimerTask {
        private NetSpeedCalculator stats;
        private Context context;
        private SpeedListener listener;
        private int uid;

        public SpeedTask(Context context, NetSpeedCalculator stats, SpeedListener listener, int uid) {
            this.context = context;
            this.listener = listener;
            this.stats = stats;
            this.uid = uid;
        }

        /**
         * Exceptions from reading or from the listener are swallowed, so a failure never cancels
         * the Timer.
         */
        @Override
        public void run() {
            try {
                // 调用回调方法，显示网速
                if (stats != null && listener != null) {
                    String speedText =
                            stats.getSpeedText(context.getApplicationInfo().uid);
                    listener.onSpeed(speedText);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
