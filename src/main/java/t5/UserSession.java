package t5;

import android.text.TextUtils;

import com.norvanex.modulebase.events.UserMsgBean;

import app.util.BrowserState;
import prefs.PrefsUtils;

/**
 * The signed-in user, kept as JSON in the settings store under USERMSG. Sign-in itself is a service
 * that isn't rebuilt here, so it sets the user only when one does sign in.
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

    /** Null signs the user out. */
    public static void setUser(UserMsgBean signedIn) {
        PrefsUtils.putString("USERMSG", signedIn == null ? "" : BrowserState.getInstance().getGson().toJson(signedIn));
    }
}
