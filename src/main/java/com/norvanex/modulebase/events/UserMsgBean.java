package com.norvanex.modulebase.events;

/**
 * The signed-in user as the app's server describes it.
 */
public class UserMsgBean {
    private String userId;
    private String token;

    public UserMsgBean(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
