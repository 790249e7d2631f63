/*
 * Stand-in for GeckoView (a renderer; not rebuilt). Keeps the extensions it was given and the
 * delegate that decides their permissions. An install reads the extension's manifest.json from its
 * package (a zip at a file: or http: address), asks the prompt delegate, and keeps it; list, enable,
 * disable and setAllowedInPrivateBrowsing answer with the extensions kept.
 */
package org.mozilla.geckoview;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installed extensions live only in this object's list in memory and are lost with it; GeckoView
 * keeps them in the engine across runs and builds a fresh WebExtension for each change of state.
 */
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
    private final List<WebExtension> extensions = new ArrayList<>();

    public void setPromptDelegate(PromptDelegate delegate) {
        promptDelegate = delegate;
    }

    public PromptDelegate getPromptDelegate() {
        return promptDelegate;
    }

    public synchronized GeckoResult<List<WebExtension>> list() {
        return GeckoResult.fromValue(new ArrayList<>(extensions));
    }

    /**
     * Installs (or updates) the extension packaged at the address; answers on the main thread, with
     * an exception when the package can't be read or its permissions are refused.
     */
    public GeckoResult<WebExtension> install(String uri) {
        // Only manifest.json is read from the package; GeckoView also checks the package's
        // signature before it installs.
        GeckoResult<WebExtension> result = new GeckoResult<>();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject manifest = readManifest(uri);
                JSONObject gecko = manifest.optJSONObject("browser_specific_settings");
                WebExtension.MetaData metaData = new WebExtension.MetaData();
                metaData.name = manifest.optString("name");
                metaData.version = manifest.optString("version");
                metaData.enabled = true;
                metaData.baseUrl = "moz-extension://" + UUID.randomUUID() + "/";
                WebExtension extension = new WebExtension(
                        gecko.getJSONObject("gecko").getString("id"), metaData);
                String[] permissions = strings(manifest.optJSONArray("permissions"));
                main.post(() -> prompt(extension, permissions, result));
            } catch (Exception e) {
                main.post(() -> result.completeExceptionally(e));
            }
        }).start();
        return result;
    }

    private void prompt(WebExtension extension, String[] permissions, GeckoResult<WebExtension> result) {
        GeckoResult<WebExtension.PermissionPromptResponse> answer = promptDelegate == null ? null
                : promptDelegate.onInstallPromptRequest(extension, permissions, new String[0]);
        if (answer == null) {
            keep(extension, result);
            return;
        }
        answer.accept(response -> {
            if (Boolean.TRUE.equals(response.isPermissionsGranted)) {
                extension.metaData.allowedInPrivateBrowsing = Boolean.TRUE.equals(response.isPrivateModeGranted);
                keep(extension, result);
            } else {
                result.completeExceptionally(new SecurityException("permissions refused: " + extension.id));
            }
        }, result::completeExceptionally);
    }

    private void keep(WebExtension extension, GeckoResult<WebExtension> result) {
        synchronized (this) {
            extensions.removeIf(e -> e.id.equals(extension.id));
            extensions.add(extension);
        }
        result.complete(extension);
    }

    private static JSONObject readManifest(String uri) throws Exception {
        try (InputStream in = new URL(uri).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().equals("manifest.json")) {
                    return new JSONObject(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        throw new java.io.IOException("no manifest.json in " + uri);
    }

    private static String[] strings(JSONArray array) {
        String[] out = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.optString(i);
        }
        return out;
    }

    /**
     * The source is ignored and the given extension is changed in place; GeckoView records the app
     * and the user disabling as separate flags and answers with a new WebExtension.
     */
    public GeckoResult<WebExtension> enable(WebExtension extension, int source) {
        extension.metaData.enabled = true;
        return GeckoResult.fromValue(extension);
    }

    public GeckoResult<WebExtension> disable(WebExtension extension, int source) {
        extension.metaData.enabled = false;
        return GeckoResult.fromValue(extension);
    }

    public GeckoResult<WebExtension> setAllowedInPrivateBrowsing(WebExtension extension, boolean allowed) {
        extension.metaData.allowedInPrivateBrowsing = allowed;
        return GeckoResult.fromValue(extension);
    }

    public WebExtension.Download createDownload(int id) {
        return new WebExtension.Download(id);
    }
}
