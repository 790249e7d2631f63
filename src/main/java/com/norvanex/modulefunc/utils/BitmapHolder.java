package com.norvanex.modulefunc.utils;

import android.graphics.Bitmap;

/**
 * Hands a picture (such as a long screenshot) from the screen that made it to the one that shows it.
 */
public class BitmapHolder {
    private static final BitmapHolder instance = new BitmapHolder();
    private Bitmap bitmap;

    public static BitmapHolder getInstance() {
        return instance;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
