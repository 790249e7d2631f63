/*
 * Bitmap helpers: turn a drawable into a bitmap, test whether a bitmap has a single colour, and
 * write a PNG into the app's cache folder tabcache.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {
    /**
     * A BitmapDrawable hands back its own bitmap, not a copy. Any other drawable is drawn into a
     * new ARGB_8888 bitmap. Math.max(1, …) covers a drawable with no intrinsic size (-1), which
     * then yields a 1×1 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** True when every pixel has the same colour, as in a page that has not drawn yet. */
    public static boolean isBlank(Bitmap bitmap) {
        // Holds width×height ints, so a large bitmap costs a matching array. Each pixel is
        // compared with the first, and a 1×1 bitmap counts as blank.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel != pixels[0]) {
                return false;
            }
        }
        return true;
    }

    /** Saves bitmap as the PNG fileName in the tab screenshots, cache/tabcache. */
    public static void save(String fileName, Bitmap bitmap, int quality) throws IOException {
        File dir = new File(BaseApplication.getAppContext().getCacheDir(), "tabcache");
        // The result is ignored; if the folder cannot be made, FileOutputStream throws IOException
        // to the caller.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // PNG is lossless, so compress ignores quality here.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        }
    }
}
