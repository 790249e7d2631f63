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

    /** Shows a picture on the whole screen: the one BitmapHolder holds when url is null. */
    public static void openImage(Context context, String url) {
        android.widget.ImageView picture = new android.widget.ImageView(context);
        picture.setAdjustViewBounds(true);
        picture.setImageBitmap(com.norvanex.modulefunc.utils.BitmapHolder.getInstance().getBitmap());
        android.widget.ScrollView scroll = new android.widget.ScrollView(context);
        scroll.addView(picture);
        new pa.FullscreenDialog(context, scroll, () -> {
        }).show();
    }

    /** Opens the user's scripts. */
    public static void openScriptManager(Context context) {
        context.startActivity(new android.content.Intent(context, com.norvanex.moduleuser.ui.activitys.SupportJSActivity.class));
    }
}
