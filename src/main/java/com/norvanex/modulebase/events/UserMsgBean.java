package com.norvanex.modulebase.events;

/**
 * The signed-in user, as the app's server describes them.
 */
public class UserMsgBean {
    private String token;

    public String getToken() {
        return token;
    }
}
