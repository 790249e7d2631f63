package org.mozilla.geckoview;

import java.util.List;

/**
 * The app's own session class, not one of GeckoView's (it is written in the package its callers
 * import it from): a session that knows the address it shows.
 */
public class TabSession extends GeckoSession {
    private String uri;

    public TabSession() {
        super();
    }

    public TabSession(GeckoSessionSettings settings) {
        super(settings);
    }

    /** The address the session shows; null before its first page. */
    public String getUri() {
        return uri;
    }

    /** Keeps the address as the page moves, and hands every event on to the delegate. */
    @Override
    public void setNavigationDelegate(NavigationDelegate delegate) {
        super.setNavigationDelegate(new NavigationDelegate() {
            @Override
            public void onLocationChange(GeckoSession session, String url,
                                         List<PermissionDelegate.ContentPermission> perms, Boolean hasUserGesture) {
                uri = url;
                delegate.onLocationChange(session, url, perms, hasUserGesture);
            }

            @Override
            public void onCanGoBack(GeckoSession session, boolean canGoBack) {
                delegate.onCanGoBack(session, canGoBack);
            }

            @Override
            public void onCanGoForward(GeckoSession session, boolean canGoForward) {
                delegate.onCanGoForward(session, canGoForward);
            }

            @Override
            public GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) {
                return delegate.onLoadRequest(session, request);
            }

            @Override
            public GeckoResult<AllowOrDeny> onSubframeLoadRequest(GeckoSession session, LoadRequest request) {
                return delegate.onSubframeLoadRequest(session, request);
            }

            @Override
            public GeckoResult<GeckoSession> onNewSession(GeckoSession session, String uri) {
                return delegate.onNewSession(session, uri);
            }

            @Override
            public GeckoResult<String> onLoadError(GeckoSession session, String uri, WebRequestError error) {
                return delegate.onLoadError(session, uri, error);
            }
        });
    }
}
