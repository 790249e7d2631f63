/*
 * Stand-in for GeckoView (a renderer; not rebuilt). The media a page plays; the plain renderer
 * plays none.
 */
package org.mozilla.geckoview;

public class MediaSession {
    public interface Delegate {
        default void onActivated(GeckoSession session, MediaSession mediaSession) {
        }

        default void onDeactivated(GeckoSession session, MediaSession mediaSession) {
        }
    }

    public void pause() {
    }
}
