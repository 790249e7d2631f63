package app.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

/**
 * Writes page snapshots into the snapshot folder.
 */
public class BitmapFileSaver {
    /** Saves the picture as a JPEG under the name; a failure leaves no file. */
    public static void save(String name, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(FontFileUtil.getSnapshotDir() + "/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            new java.io.File(FontFileUtil.getSnapshotDir() + "/" + name).delete();
        }
    }
}
