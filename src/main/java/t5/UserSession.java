package t5;

import com.norvanex.modulebase.events.UserMsgBean;

/**
 * The user signed in to this app, or null while nobody is. Sign-in itself is a service that isn't
 * rebuilt here, so it sets the user only when one does sign in.
 */
public class UserSession {
    private static UserMsgBean user;

    public static UserMsgBean getUser() {
        return user;
    }

    public static void setUser(UserMsgBean signedIn) {
        user = signedIn;
    }
}
