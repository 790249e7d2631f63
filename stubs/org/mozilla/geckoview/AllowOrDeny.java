/*
 * Stand-in for GeckoView (a renderer; not rebuilt).
 */
package org.mozilla.geckoview;

public enum AllowOrDeny {
    ALLOW, DENY
}
