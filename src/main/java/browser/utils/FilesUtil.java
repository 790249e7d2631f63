package browser.utils;

import java.io.File;

/**
 * Sizes of files on the device.
 */
public class FilesUtil {
    /** The bytes of the file, or of all a folder holds; 0 when it is not there. */
    public static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
