package app.util;

import android.app.Activity;
import android.content.Context;

import com.norvanex.modulebase.events.HomeActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands work to the browser screen.
 */
public class BrowserUtil {
    /** Opens an address in the browser's current page. */
    public static void openUrl(Context context, String url) {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, url));
    }

    /** Closes the browser. */
    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }

    /** Opens the page where this phone is linked with a computer. */
    public static void openConnect(Activity activity) {
        openUrl(activity, app.urls.ApiUrls.getOnlineUrl());
    }
}
