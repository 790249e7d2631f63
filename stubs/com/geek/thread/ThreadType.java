/*
 * Stand-in for the GeekThread pool library's task kinds; see GeekThreadPools.
 */
package com.geek.thread;

public enum ThreadType {
    NORMAL_THREAD, REAL_TIME_THREAD
}
