package app.util;

import android.net.TrafficStats;

/**
 * description : 统计网络流量的类
 */
public class NetSpeedCalculator {
    /** 记录上一次获取到的总接收流量 */
    private long lastRxBytes;
    /** 记录上一次获取流量的时间 */
    private long lastTime;

    public NetSpeedCalculator() {
        this.lastRxBytes = 0;
        this.lastTime = 0;
    }

    /**
     * 获取当前网络速度
     *
     * @param uid {@link android.content.pm.ApplicationInfo#uid}
     *
     * @return String 类的网络速度单位 kb/s
     */
    public String getSpeedText(int uid) {
        // 获取收到的总流量
        long nowRxBytes = getRxBytes(uid);
        // 获取当前系统时间
        long nowTime = System.currentTimeMillis();

        // KB received times 1000, divided by elapsed ms, gives KB/s: 512 KB in 2000 ms is 256. On
        // the first call lastTime is 0, so the result is near 0. Two calls in the same millisecond
        // divide by zero and throw ArithmeticException.
        long speed = (nowRxBytes - lastRxBytes) * 1000 / (nowTime - lastTime);

        // 更新时间和流量数据
        lastTime = nowTime;
        lastRxBytes = nowRxBytes;

        return String.valueOf(speed) + " kb/s";
    }

    /**
     * 获取设备接收到的总流量；该uid不支持流量统计时返回0
     *
     * @param uid {@link android.content.pm.ApplicationInfo#uid}
     *
     * @return long 类的总流量，单位 KB
     */
    public long getRxBytes(int uid) {
        // The uid only decides whether 0 is returned. Otherwise the value is the device-wide
        // total, in KB.
        return (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED)
                ? 0
                : (TrafficStats.getTotalRxBytes() / 1024);
    }
}
