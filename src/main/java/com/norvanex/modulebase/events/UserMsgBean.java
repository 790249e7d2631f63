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

    /** The user's two data hosts, which the server names at sign-in; the cloud bookmarks are keyed by them. */
    private String primaryHost;
    private String backupHost;

    public String getPrimaryHost() {
        return primaryHost;
    }

    public String getBackupHost() {
        return backupHost;
    }
}
