/*
 * Stand-in for GeckoView (a renderer; not rebuilt). Keeps the extensions it was given and the
 * delegate that decides their permissions.
 */
package org.mozilla.geckoview;

public class WebExtensionController {
    public interface PromptDelegate {
        default GeckoResult<WebExtension.PermissionPromptResponse> onInstallPromptRequest(
                WebExtension extension, String[] permissions, String[] origins) {
            return null;
        }

        default GeckoResult<AllowOrDeny> onOptionalPrompt(WebExtension extension, String[] permissions,
                                                          String[] origins) {
            return null;
        }

        default GeckoResult<AllowOrDeny> onUpdatePrompt(WebExtension currentlyInstalled,
                                                        WebExtension updatedExtension,
                                                        String[] newPermissions, String[] newOrigins) {
            return null;
        }
    }

    private PromptDelegate promptDelegate;

    public void setPromptDelegate(PromptDelegate delegate) {
        promptDelegate = delegate;
    }

    public PromptDelegate getPromptDelegate() {
        return promptDelegate;
    }
}
