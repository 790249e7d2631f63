/*
 * Stand-in for the Umeng analytics SDK (an analytics service; not rebuilt). Plain: it records
 * and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }
}
