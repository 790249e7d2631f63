/*
 * Stand-in for GeckoView (a renderer; not rebuilt). An installed extension: its id and metadata.
 */
package org.mozilla.geckoview;

public class WebExtension {
    public final String id;
    public final MetaData metaData;

    public WebExtension(String id, MetaData metaData) {
        this.id = id;
        this.metaData = metaData;
    }

    public static class MetaData {
        public boolean allowedInPrivateBrowsing;
    }

    public static class PermissionPromptResponse {
        public final Boolean isPermissionsGranted;
        public final Boolean isPrivateModeGranted;

        public PermissionPromptResponse(Boolean isPermissionsGranted, Boolean isPrivateModeGranted) {
            this.isPermissionsGranted = isPermissionsGranted;
            this.isPrivateModeGranted = isPrivateModeGranted;
        }
    }
}
