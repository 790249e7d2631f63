package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.norvanex.modulefunc.activitys.BaseApplication;

import custom.AppLinks;

public class FontFileUtil {
    /**
     * The key under which a media URL is kept: the URL without its fragment, which never changes
     * the resource. Empty for an empty URL.
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int hash = url.indexOf('#');
        return (hash < 0 ? url : url.substring(0, hash)).trim();
    }

    /**
     * As "1.5 MB".
     */
    public static String formatSize(long bytes) {
        return Formatter.formatFileSize(BaseApplication.getAppContext(), bytes);
    }

    /**
     * Opens the help page that guides the user through giving the app file access.
     */
    public static void openGuidePage(Activity activity) {
        BrowserUtil.openUrl(activity, AppLinks.getHelpUrl());
    }

    /**
     * The file name a download of the URL gets, from the URL, the Content-Disposition header and
     * the MIME type (either may be empty).
     */
    public static String getFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, TextUtils.isEmpty(contentDisposition) ? null : contentDisposition,
                TextUtils.isEmpty(mimeType) ? null : mimeType);
    }

    /**
     * The suffix for a Content-Type: "video/mp4; charset=x" gives ".mp4".
     */
    public static String parseMimeSuffix(String contentType) {
        String type = contentType.split(";")[0].trim();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        return "." + (ext != null ? ext : type.substring(type.indexOf('/') + 1));
    }

    /**
     * The app's own download folder, which needs no storage permission.
     */
    public static String getDefaultPath() {
        return BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /**
     * The folder as the user reads it: shared storage shows as "sdcard".
     */
    public static String displayPath(String path) {
        if (path == null) {
            return "";
        }
        return path.replace(Environment.getExternalStorageDirectory().getPath(), "sdcard");
    }

    /**
     * True when the app may write to shared storage; otherwise it asks for that access and gives
     * false.
     */
    public static boolean checkPath(Context context) {
        if (ArrayUtils.hasStoragePermission(context)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())));
        } else {
            ((Activity) context).requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        return false;
    }

    /**
     * Lets the user pick a folder; the activity gets it back under the request code.
     */
    public static void requestFolderAccess(int requestCode, Context context) {
        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), requestCode);
    }

    /** The folder the page snapshots are kept in. */
    public static String getSnapshotDir() {
        java.io.File dir = new java.io.File(BaseApplication.getAppContext().getFilesDir(), "snapshots");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Keeps the app's access to the folder the user picked across restarts. */
    public static void persistFolderUri(Uri uri, Context context) {
        context.getContentResolver().takePersistableUriPermission(uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /** Whether the text names a folder that is there. */
    public static boolean isValidPath(String path) {
        return path != null && new java.io.File(path).isDirectory();
    }

    /** The folder that the fonts pages ask for are kept in. */
    public static String getFontCacheDir() {
        return new java.io.File(BaseApplication.getAppContext().getCacheDir(), "fonts").getPath();
    }

    public static void clearFontCache() {
        ArrayUtils.deleteRecursively(new java.io.File(getFontCacheDir()));
    }
}
