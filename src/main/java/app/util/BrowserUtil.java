package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvanex.modulebase.events.HomeActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.launch.DownloadLauncher;

public class BrowserUtil {
    /**
     * Opens the URL in the browser.
     */
    public static void openUrl(Context context, String url) {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, url));
    }

    /**
     * Opens the page in the browser, full size.
     */
    public static void openFullPage(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Plays the video full screen in a player app. A path is played as a local file.
     */
    public static void openVideo(Context context, String path, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path), "video/*");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the downloads page, as the browser's own settings-page action does.
     */
    public static void openSettingsPage(Context context) {
        DownloadLauncher.open(context);
    }
}
