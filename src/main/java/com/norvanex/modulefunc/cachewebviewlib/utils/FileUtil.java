/*
 * Static file helpers: a buffered stream copy and a recursive delete that empties a directory tree
 * and can also remove the directories themselves.
 */
package com.norvanex.modulefunc.cachewebviewlib.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[512];
        while (true) {
            int read = inputStream.read(buffer);
            // read returns -1 at end of stream; only then are both streams closed, so the caller
            // hands both streams over to this method.
            if (read == -1) {
                inputStream.close();
                outputStream.close();
                return;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    public static void deleteDirs(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        for (File child : file.listFiles()) {
            if (child.isDirectory()) {
                // The deleteSelf flag is passed down, so when it is false every subdirectory is
                // emptied but kept.
                deleteDirs(child.getAbsolutePath(), deleteSelf);
            } else {
                child.delete();
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
