/*
 * Stand-in for GeckoView (a renderer; not rebuilt). The runtime's settings; the plain renderer
 * follows none of them.
 */
package org.mozilla.geckoview;

public class GeckoRuntimeSettings {
    public static class Builder {
        public Builder remoteDebuggingEnabled(boolean enabled) {
            return this;
        }

        public Builder loginAutofillEnabled(boolean enabled) {
            return this;
        }

        public Builder consoleOutput(boolean enabled) {
            return this;
        }

        public Builder forceUserScalableEnabled(boolean enabled) {
            return this;
        }

        public Builder configFilePath(String path) {
            return this;
        }

        public Builder contentBlocking(ContentBlocking.Settings settings) {
            return this;
        }

        public Builder javaScriptEnabled(boolean enabled) {
            return this;
        }

        public Builder aboutConfigEnabled(boolean enabled) {
            return this;
        }

        public Builder automaticFontSizeAdjustment(boolean enabled) {
            return this;
        }

        public Builder fontSizeFactor(float factor) {
            return this;
        }

        public GeckoRuntimeSettings build() {
            return new GeckoRuntimeSettings();
        }
    }
}
