/*
 * Stand-in for GeckoView (a renderer; not rebuilt). Tracking protection settings; the plain
 * renderer follows none of them.
 */
package org.mozilla.geckoview;

public class ContentBlocking {
    public static class SafeBrowsing {
        public static final int NONE = 0;
    }

    public static class CookieBehavior {
        public static final int ACCEPT_ALL = 0;
    }

    public static class EtpLevel {
        public static final int DEFAULT = 1;
    }

    public static class Settings {
        public static class Builder {
            public Builder antiTracking(int categories) {
                return this;
            }

            public Builder safeBrowsing(int categories) {
                return this;
            }

            public Builder cookieBehavior(int behavior) {
                return this;
            }

            public Builder cookieBehaviorPrivateMode(int behavior) {
                return this;
            }

            public Builder enhancedTrackingProtectionLevel(int level) {
                return this;
            }

            public Settings build() {
                return new Settings();
            }
        }
    }
}
