package com.norvanex.modulebase.events;

/**
 * A site's permission as the user set it.
 */
public class PowerBean {
    public enum Status {
        allow, deny
    }
}
