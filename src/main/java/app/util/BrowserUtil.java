package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvanex.modulebase.events.HomeActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Hands work to the browser screen.
 */
public class BrowserUtil {
    /** Opens an address in the browser's current page. */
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
        } catch (android.os.FileUriExposedException e) {
            e.printStackTrace();
        }
    }

    /** Opens the settings, as the browser's own settings-page action does. */
    public static void openSettingsPage(Context context) {
        t2.DownloadLauncher.open(context);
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

    /** Shows the picture BitmapHolder holds on the whole screen (callers pass no url). */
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
        context.startActivity(new Intent(context, com.norvanex.moduleuser.ui.activitys.SupportJSActivity.class));
    }
    /** Opens the search, with its history and suggestions. */
    public static void openAdvancedFind(Context context) {
        EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "25"));
    }

    /** Opens an address (the title is the page's until it loads its own). */
    public static void openUrl(Context context, String url, String title) {
        openUrl(context, url);
    }

    /** Brings the browser screen to the front, and opens the address there unless it is empty. */
    public static void startBrowser(Context context, String url) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (!android.text.TextUtils.isEmpty(url)) {
            openUrl(context, url);
        }
    }

    /** Opens the donation page in the browser. */
    public static void openDonate(Context context) {
        startBrowser(context, app.urls.ApiUrls.getDonateUrl());
    }

    /** The saved passwords. */
    public static void openPasswordPage(Context context) {
        context.startActivity(new Intent(context, browser.ui.activities.settle.PassWordRainsActivity.class));
    }

    /** The membership page, in the browser. */
    public static void openVipPage(Context context) {
        startBrowser(context, app.urls.ApiUrls.getPayUrl());
    }

    /** The sign-in page, in the browser. */
    public static void openLoginPage(Context context) {
        startBrowser(context, app.urls.ApiUrls.getPhoneLoginUrl());
    }

}
