package t5;

import android.text.TextUtils;

import com.norvanex.modulebase.events.UserMsgBean;

import app.util.BrowserState;
import prefs.PrefsUtils;

/**
 * The signed-in user, kept as JSON in the settings store under USERMSG by the sign-in.
 */
public class UserSession {
    /** Null when nobody is signed in. */
    public static UserMsgBean getUser() {
        String json = PrefsUtils.getString("USERMSG", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return BrowserState.getInstance().getGson().fromJson(json, UserMsgBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
