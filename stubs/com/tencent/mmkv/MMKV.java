/*
 * Stand-in for Tencent's MMKV: the library is served, but its native code can't load here. Plain:
 * it only names the folder MMKV would keep its files in.
 */
package com.tencent.mmkv;

import android.content.Context;

public class MMKV {
    public static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }
}
