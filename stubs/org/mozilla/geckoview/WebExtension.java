/*
 * Stand-in for GeckoView (a renderer; not rebuilt). An installed extension: its id, its metadata
 * and the app's delegates for what it asks of the browser (the renderer calls them).
 */
package org.mozilla.geckoview;

public class WebExtension {
    public final String id;
    public final MetaData metaData;
    private ActionDelegate actionDelegate;
    private TabDelegate tabDelegate;
    private DownloadDelegate downloadDelegate;

    public WebExtension(String id, MetaData metaData) {
        this.id = id;
        this.metaData = metaData;
    }

    public static class MetaData {
        public boolean allowedInPrivateBrowsing;
        public boolean enabled;
        public String name;
        public String version;
        /** The address its own pages are under: moz-extension://<uuid>/. */
        public String baseUrl;
    }

    public static class PermissionPromptResponse {
        public final Boolean isPermissionsGranted;
        public final Boolean isPrivateModeGranted;

        public PermissionPromptResponse(Boolean isPermissionsGranted, Boolean isPrivateModeGranted) {
            this.isPermissionsGranted = isPermissionsGranted;
            this.isPrivateModeGranted = isPrivateModeGranted;
        }
    }

    /** Told of the extension's toolbar action and popup. */
    public interface ActionDelegate {
    }

    /** Told when the extension opens or closes a tab. */
    public interface TabDelegate {
    }

    /** Told when the extension downloads a file (downloads.download). */
    public interface DownloadDelegate {
        default GeckoResult<DownloadInitData> onDownload(WebExtension source, DownloadRequest request) {
            return null;
        }
    }

    public static class DownloadRequest {
        public final WebRequest request;
        /** The name the extension asks for, or null. */
        public final String filename;

        public DownloadRequest(WebRequest request, String filename) {
            this.request = request;
            this.filename = filename;
        }
    }

    /** A download the extension can follow, by its id. */
    public static class Download {
        public final int id;

        Download(int id) {
            this.id = id;
        }

        /** What the extension is told of the download. */
        public interface Info {
        }
    }

    public static class DownloadInitData {
        public final Download download;
        public final Download.Info initData;

        public DownloadInitData(Download download, Download.Info initData) {
            this.download = download;
            this.initData = initData;
        }
    }

    public void setActionDelegate(ActionDelegate delegate) {
        actionDelegate = delegate;
    }

    public void setTabDelegate(TabDelegate delegate) {
        tabDelegate = delegate;
    }

    public void setDownloadDelegate(DownloadDelegate delegate) {
        downloadDelegate = delegate;
    }

    public DownloadDelegate getDownloadDelegate() {
        return downloadDelegate;
    }
}
