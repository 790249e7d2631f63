/*
 * Stand-in for GeckoView (a renderer; not rebuilt). A session's settings: its viewport mode.
 */
package org.mozilla.geckoview;

public class GeckoSessionSettings {
    public static final int VIEWPORT_MODE_MOBILE = 0;
    public static final int VIEWPORT_MODE_DESKTOP = 1;
    private int viewportMode = VIEWPORT_MODE_MOBILE;

    public int getViewportMode() {
        return viewportMode;
    }

    public void setViewportMode(int mode) {
        viewportMode = mode;
    }
}
