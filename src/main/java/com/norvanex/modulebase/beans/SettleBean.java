package com.norvanex.modulebase.beans;

/**
 * The settings that the browser state hands out.
 */
public class SettleBean {
    /** Whether links of the short-video site's search open its app without asking. */
    private boolean dyappdirect;

    public boolean isDyappdirect() {
        return dyappdirect;
    }
}
