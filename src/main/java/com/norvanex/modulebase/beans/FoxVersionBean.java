package com.norvanex.modulebase.beans;

/**
 * The newest version of an extension, as the app's server offers it: the version, where its
 * package is, and the server's flag for it.
 */
public class FoxVersionBean {
    private String version;
    private String url;
    private int flag;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public int getFlag() {
        return flag;
    }
}
