package gesture;

import android.text.TextUtils;

import com.norvanex.modulebase.events.HomeActivityEvent;

import org.greenrobot.eventbus.EventBus;

import prefs.PrefsUtils;

/**
 * Runs the action the user chose for a gesture on a page: the action's code is kept under
 * GESTURE&lt;page&gt;_&lt;gesture&gt; and handed to the main screen as a DIFINEDFUC command.
 * A gesture with no action chosen does nothing.
 */
public class GestureUtil {
    public static void dispatch(int gesture, int page) {
        String action = PrefsUtils.getString("GESTURE" + page + "_" + gesture, "");
        if (!TextUtils.isEmpty(action)) {
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, action));
        }
    }
}
