/*
 * Stand-in for the GeekThread pool library's priorities; see GeekThreadPools.
 */
package com.geek.thread;

public enum ThreadPriority {
    BACKGROUND(Thread.MIN_PRIORITY), REAL_TIME(Thread.MAX_PRIORITY);

    final int javaPriority;

    ThreadPriority(int javaPriority) {
        this.javaPriority = javaPriority;
    }
}
