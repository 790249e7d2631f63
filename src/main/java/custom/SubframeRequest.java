/*
 * Presents a Gecko subframe load request to the navigation listener as RequestInfo. The URL is
 * parsed from the request URI and the redirect flag is copied. It never reports a main frame or a
 * user gesture, and returns null for method and headers.
 */
package custom;

import android.net.Uri;

import java.util.Map;

import org.mozilla.geckoview.GeckoSession;

import webview.RequestInfo;

class SubframeRequest implements RequestInfo {
    private final PageNavigationDelegate delegate;
    private final GeckoSession.NavigationDelegate.LoadRequest request;

    SubframeRequest(final PageNavigationDelegate delegate,
                    final GeckoSession.NavigationDelegate.LoadRequest request) {
        this.delegate = delegate;
        this.request = request;
    }

    @Override
    public Uri getUrl() {
        return Uri.parse(request.uri);
    }

    @Override
    public boolean isForMainFrame() {
        return false;
    }

    @Override
    public boolean hasGesture() {
        return false;
    }

    @Override
    public boolean isRedirect() {
        return request.isRedirect;
    }

    @Override
    public String getMethod() {
        return null;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return null;
    }
}
