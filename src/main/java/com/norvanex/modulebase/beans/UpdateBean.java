package com.norvanex.modulebase.beans;

/**
 * The newest version of the app, as the app's server offers it.
 */
public class UpdateBean {
    private int versionCode;
    private String versionName;
    private String content;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
