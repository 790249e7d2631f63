package browser.utils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Keeps the home page's cache, cache/homecache, a copy of the newest home page files.
 */
public class HomeCacheUpdater {
    /** Copies every file under newVersionPath into the cache, replacing older ones. */
    public static void update(String newVersionPath) throws IOException {
        copy(new File(newVersionPath), new File(BaseApplication.getAppContext().getCacheDir(), "homecache"));
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            String[] children = from.list();
            for (String child : children == null ? new String[0] : children) {
                copy(new File(from, child), new File(to, child));
            }
        } else if (from.exists()) {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
