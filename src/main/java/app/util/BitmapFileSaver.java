package app.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

/**
 * Writes page snapshots into the snapshot folder.
 */
public class BitmapFileSaver {
    /** Saves the picture as a JPEG under the name; a failure leaves no file. */
    public static void save(String name, Bitmap bitmap) {
        save(name, bitmap, 80);
    }

    /** Saves the picture as a JPEG of the quality (0-100) under the name; returns its path, or null on a failure. */
    public static String save(String name, Bitmap bitmap, int quality) {
        String path = FontFileUtil.getSnapshotDir() + "/" + name;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return path;
        } catch (Exception e) {
            new java.io.File(path).delete();
            return null;
        }
    }
}
