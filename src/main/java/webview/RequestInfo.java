package webview;

import android.net.Uri;

import java.util.Map;

/**
 * A request for a page or frame, as a navigation listener sees it before it loads (the shape of
 * WebView's WebResourceRequest).
 */
public interface RequestInfo {
    Uri getUrl();

    boolean isForMainFrame();

    boolean hasGesture();

    boolean isRedirect();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
