package browser.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import prefs.PrefsUtils;
import t5.GestureConfig;

/**
 * The actions the user gave the bottom bar's keys (BOTTOMKEY&lt;key&gt;, an action id) and the
 * page gestures.
 */
public class BottomKeyUtil {
    private static BottomKeyUtil instance;
    private final Activity activity;
    private BottomActionUtil picker;

    private BottomKeyUtil(Activity activity) {
        this.activity = activity;
    }

    public static BottomKeyUtil getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new BottomKeyUtil(activity);
        }
        return instance;
    }

    /** Lets the user pick the action of a bottom bar key, under the key's name. */
    public void showKeySettle(int key, String title) {
        picker = BottomActionUtil.create(activity);
        picker.setCallBack((BottomActionUtil.BottomCallBack) action -> PrefsUtils.putString("BOTTOMKEY" + key, String.valueOf(action.getId())));
        picker.show(title);
    }

    /** The name of the action chosen for a gesture on a page, or "" when none is. */
    public static String getActionName(int page, int gesture, Context context) {
        String action = PrefsUtils.getString("GESTURE" + page + "_" + gesture, "");
        String title = TextUtils.isEmpty(action) ? null : GestureConfig.actionTitle(context, Integer.parseInt(action));
        return title == null ? "" : title;
    }

    public void destory() {
        if (picker != null) {
            picker.destory();
        }
        instance = null;
    }
}
