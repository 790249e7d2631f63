package util;

import android.app.Activity;
import android.content.Context;

import app.util.UiHelper;

/**
 * Shares a title and an address with another app.
 */
public class ShareHelper {
    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void share(String title, String text) {
        UiHelper.shareText((Activity) context, title, text);
    }
}
