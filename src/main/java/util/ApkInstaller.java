package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands an APK to the system's package installer.
 */
public class ApkInstaller {
    private final Activity activity;

    public ApkInstaller(Activity activity) {
        this.activity = activity;
    }

    /** The APK file at path, shared with the installer through the app's FileProvider. */
    public void install(String path) {
        install(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
    }

    public void install(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.runOnUiThread(() -> activity.startActivity(intent));
    }
}
