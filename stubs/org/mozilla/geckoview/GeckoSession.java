/*
 * Stand-in for GeckoView (a renderer; not rebuilt). A session draws nothing; it keeps the pages it
 * was sent to and its place in their history, and calls its delegates on the main thread as a page
 * would: asks the navigation delegate before a load, then tells it and the progress delegate of the
 * page starting, its location, its back and forward state, and the page stopping.
 */
package org.mozilla.geckoview;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GeckoSession {
    public interface NavigationDelegate {
        int TARGET_WINDOW_NONE = 0;
        int TARGET_WINDOW_CURRENT = 1;
        int TARGET_WINDOW_NEW = 2;

        class LoadRequest {
            public final String uri;
            public final int target;
            public final boolean isRedirect;

            public LoadRequest(String uri, int target, boolean isRedirect) {
                this.uri = uri;
                this.target = target;
                this.isRedirect = isRedirect;
            }
        }

        default void onCanGoBack(GeckoSession session, boolean canGoBack) {
        }

        default void onCanGoForward(GeckoSession session, boolean canGoForward) {
        }

        default void onLocationChange(GeckoSession session, String url,
                                      List<PermissionDelegate.ContentPermission> perms, Boolean hasUserGesture) {
        }

        default GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) {
            return null;
        }

        default GeckoResult<AllowOrDeny> onSubframeLoadRequest(GeckoSession session, LoadRequest request) {
            return null;
        }

        default GeckoResult<GeckoSession> onNewSession(GeckoSession session, String uri) {
            return null;
        }

        default GeckoResult<String> onLoadError(GeckoSession session, String uri, WebRequestError error) {
            return null;
        }
    }

    public interface ProgressDelegate {
        default void onPageStart(GeckoSession session, String url) {
        }

        default void onPageStop(GeckoSession session, boolean success) {
        }

        default void onProgressChange(GeckoSession session, int progress) {
        }
    }

    public interface ContentDelegate {
        default void onTitleChange(GeckoSession session, String title) {
        }
    }

    public interface PermissionDelegate {
        class ContentPermission {
        }
    }

    public interface PromptDelegate {
    }

    public interface SelectionActionDelegate {
    }

    /** A load with headers of its own. */
    public static class Loader {
        String uri;

        public Loader uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Loader additionalHeaders(Map<String, String> headers) {
            return this;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final GeckoSessionSettings settings;
    private final List<String> history = new ArrayList<>();
    private int index = -1;
    private boolean open;
    private NavigationDelegate navigationDelegate;
    private ProgressDelegate progressDelegate;
    private final WebExtension.SessionController webExtensionController = new WebExtension.SessionController();

    public GeckoSession() {
        this(new GeckoSessionSettings());
    }

    public GeckoSession(GeckoSessionSettings settings) {
        this.settings = settings;
    }

    public void open(GeckoRuntime runtime) {
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
    }

    public GeckoSessionSettings getSettings() {
        return settings;
    }

    public WebExtension.SessionController getWebExtensionController() {
        return webExtensionController;
    }

    public void setNavigationDelegate(NavigationDelegate delegate) {
        navigationDelegate = delegate;
    }

    public void setProgressDelegate(ProgressDelegate delegate) {
        progressDelegate = delegate;
    }

    public void setContentDelegate(ContentDelegate delegate) {
    }

    public void setPermissionDelegate(PermissionDelegate delegate) {
    }

    public void setPromptDelegate(PromptDelegate delegate) {
    }

    public void setMediaSessionDelegate(MediaSession.Delegate delegate) {
    }

    public void setSelectionActionDelegate(SelectionActionDelegate delegate) {
    }

    public void setActive(boolean active) {
    }

    /** Loads the page unless the navigation delegate denies it; it replaces the pages ahead. */
    public void loadUri(String uri) {
        main.post(() -> {
            GeckoResult<AllowOrDeny> answer = navigationDelegate == null ? null : navigationDelegate.onLoadRequest(
                    this, new NavigationDelegate.LoadRequest(uri, NavigationDelegate.TARGET_WINDOW_CURRENT, false));
            (answer == null ? GeckoResult.allow() : answer).accept(allowed -> {
                if (allowed == AllowOrDeny.ALLOW && open) {
                    history.subList(index + 1, history.size()).clear();
                    history.add(uri);
                    show(history.size() - 1);
                }
            });
        });
    }

    public void load(Loader loader) {
        loadUri(loader.uri);
    }

    public void reload() {
        main.post(() -> show(index));
    }

    public void goBack() {
        main.post(() -> {
            if (index > 0) {
                show(index - 1);
            }
        });
    }

    /** Loads finish as soon as they start; there is nothing to stop. */
    public void stop() {
    }

    public void purgeHistory() {
        if (index >= 0) {
            String current = history.get(index);
            history.clear();
            history.add(current);
            index = 0;
        }
    }

    private void show(int at) {
        if (at < 0 || !open) {
            return;
        }
        index = at;
        String uri = history.get(at);
        if (progressDelegate != null) {
            progressDelegate.onPageStart(this, uri);
        }
        if (navigationDelegate != null) {
            navigationDelegate.onLocationChange(this, uri, Collections.emptyList(), false);
            navigationDelegate.onCanGoBack(this, index > 0);
            navigationDelegate.onCanGoForward(this, index < history.size() - 1);
        }
        if (progressDelegate != null) {
            progressDelegate.onProgressChange(this, 100);
            progressDelegate.onPageStop(this, true);
        }
    }
}
