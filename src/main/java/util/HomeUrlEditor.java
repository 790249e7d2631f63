package util;

import android.content.Context;
import android.content.Intent;

import com.norvanex.modulebase.events.HomeActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens what the home page's links ask for outside the home page.
 */
public class HomeUrlEditor {
    /** A light page: the main screen opens url in the LightSysApp window. */
    public static void openInLightPage(Context context, String url) {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "LightSysApp", url));
    }

    /** The lite edition's small window; it is the same light page window. */
    public static void openInSmallWindow(Context context, String url) {
        openInLightPage(context, url);
    }

    /** The AI chat screen. */
    public static void openAiChat(Context context) {
        try {
            context.startActivity(new Intent().setClassName(context,
                    "com.norvanex.moduleuser.ui.activitys.SearchAiActivity"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The home page's editor, on the main screen (which an EDITUIDIALOG command asks to show it). */
    public static void open(Context context, String url) {
        app.util.BrowserUtil.startBrowser(context, url);
    }

    /** Runs one of the main screen's menu actions, by its id (8 opens the settings). */
    public static void open(Context context, int action) {
        EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "" + action));
    }
}
