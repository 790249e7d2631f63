/*
 * Starts SettingsActivity with an explicit intent built from the given context.
 */
package t2;

import android.content.Context;
import android.content.Intent;

import browser.ui.activities.SettingsActivity;

/**
 * Opens the settings.
 */
public class DownloadLauncher {
    public static void open(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }
}
