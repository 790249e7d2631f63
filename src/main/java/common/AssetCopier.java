package common;

import android.content.Context;
import android.content.res.AssetManager;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the local home page, shipped in the assets under home/, into the app's files, where the
 * page core can open it.
 */
public class AssetCopier {
    private static final String HOME = "home";

    /** Where the home page's files are copied: files/home. */
    public static String getHomeDir() {
        return new File(BaseApplication.getAppContext().getFilesDir(), HOME).getPath();
    }

    /** Copies every file under assets/home into getHomeDir(), replacing what is there. */
    public static void copy(Context context) {
        try {
            copy(context.getAssets(), HOME, new File(getHomeDir()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** The address in the form a URL carries it (percent-encoded). */
    public static String encode(String url) {
        return java.net.URLEncoder.encode(url, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The file path that relativeUrl names, read against the page's address url (a file://
     * address); fallback when they name none.
     */
    public static String resolvePath(String url, String relativeUrl, String fallback) {
        try {
            String path = java.net.URI.create(url).resolve(relativeUrl).getPath();
            return path != null ? path : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }
}
