/*
 * Implements BrowserPage on top of a GeckoView, keeping a stack of tab sessions whose current
 * entry is held in session. The constructor builds the view, creates the first session through
 * createSession, opens it on the application-wide GeckoRuntime and then hands itself to the
 * SessionHandler. createSession installs delegates on each session and creates the shared runtime
 * on demand. PageNavigationDelegate writes navigation state back into this object's
 * package-visible fields. Back navigation first walks the current session's history, then pops
 * popup sessions off the stack; many methods simply return when the view or session is null.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.modulefunc.activitys.BaseApplication;
import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.mozilla.geckoview.BasicSelectionActionDelegate;
import org.mozilla.geckoview.ContentBlocking;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.mozilla.geckoview.GeckoView;
import org.mozilla.geckoview.MediaSession;
import org.mozilla.geckoview.TabSession;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

import ua.BrowserPage;
import webpage.NavigationListener;
import webpage.ProgressListener;
import ua.ThemeListener;

import za.ExtensionManager;
import za.MessageRouter;

import common.AssetCopier;
import webview.BrowserView;
import webview.TabInfo;
import xa.ContentDelegate;
import xa.PermissionDelegate;
import xa.PromptDelegate;

public class GeckoBrowser implements BrowserPage {

    /**
     * Receives this browser through attach() at the end of the constructor, and may supply popup
     * sessions through openSession.
     */
    SessionHandler sessionHandler;
    /**
     * Stack of sessions built by createSession with a null session, oldest first; goBack pops the
     * last entry when the current page has no history left.
     */
    List<TabSession> sessions = new ArrayList<>();
    GeckoView geckoView;

    /**
     * Last media session reported by the media delegate; onPause pauses it.
     */
    MediaSession mediaSession;
    /**
     * Set by PageNavigationDelegate from Gecko's onCanGoBack callback for the session that
     * reported it; canGoBack and goBack read it.
     */
    boolean backAvailable;
    boolean forwardAvailable;

    /**
     * Last location from onLocationChange; stays null until the first location change, and getUrl
     * returns it.
     */
    String url;

    /**
     * Builds and registers the shared GeckoRuntime when the application has none: copies
     * config.yaml from the assets into the cache directory and points the runtime at that copy,
     * sets content blocking, JavaScript and font scaling, stores the runtime in the application
     * object and starts loading extensions.
     */
    private GeckoRuntime createRuntime() {
        GeckoRuntimeSettings.Builder builder = new GeckoRuntimeSettings.Builder();

        Context context = geckoView.getContext();

        String filePath = context.getCacheDir().getAbsolutePath() + "/config.yaml";
        // The asset is copied before the runtime is built, so the file at filePath exists when the
        // runtime is created with it.
        AssetCopier.copyAsset(context, "config.yaml",
                context.getCacheDir().getAbsolutePath(), "config.yaml");

        context.getCacheDir().getAbsolutePath();

        builder.remoteDebuggingEnabled(false)
                .loginAutofillEnabled(true)
                .consoleOutput(false)
                .forceUserScalableEnabled(true)
                .configFilePath(filePath)
                .contentBlocking(new ContentBlocking.Settings.Builder()
                        .antiTracking(302)
                        .safeBrowsing(ContentBlocking.SafeBrowsing.NONE)
                        .cookieBehavior(ContentBlocking.CookieBehavior.ACCEPT_ALL)
                        .cookieBehaviorPrivateMode(4)
                        .enhancedTrackingProtectionLevel(ContentBlocking.EtpLevel.DEFAULT).build())
                .javaScriptEnabled(true)
                .aboutConfigEnabled(false);
        // The system-size flag defaults to true, so text follows the system font size; when it is
        // off, the stored fontsizev2 factor is used, e.g. 1.0 leaves text unscaled and 1.2
        // enlarges it by a fifth.
        if (prefs.FlagStore.getBoolean("fontsizewhithsys", true)) {
            builder.automaticFontSizeAdjustment(true);
        } else {
            float autoFontSize = prefs.FlagStore.getFloat("fontsizev2", 1.0f);
            builder.automaticFontSizeAdjustment(false).fontSizeFactor(autoFontSize);
        }
        GeckoRuntime runtime = GeckoRuntime.create(BaseApplication.getAppContext(),
                builder.build());

        // Registered in the application object so later createSession calls find it through
        // getCeckoRuntime instead of building another runtime.
        BaseApplication.getAppContext().setsGeckoRuntime(runtime);

        // Once extensions finish loading, whatever the result flag, they are refreshed again three
        // seconds later on the application's handler.
        ExtensionManager.loadExtensions(geckoView.getContext(), new ExtensionManager.ExtensionListener() {
            @Override
            public void onLoaded(boolean result) {
                com.norvanex.modulefunc.activitys.BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ExtensionManager.refreshExtensions(geckoView.getContext(), null, false);
                    }
                }, 3000);
            }
        },false);

        return runtime;
    }

    /**
     * Session currently shown; reassigned by createSession and by goBack when a popup session is
     * popped.
     */
    TabSession session;

    /**
     * Lets the host supply sessions for new windows and learn about the browser once it is built.
     */
    public interface SessionHandler {
        /**
         * Returning null makes PageNavigationDelegate.onNewSession create and show a session
         * itself; a non-null value must be a GeckoSession, as it is cast to one.
         */
        default Object openSession(Object session, String uri) {
            return null;
        }

        /**
         * Called once, at the end of the constructor, after the view and first session are set up.
         */
        void attach(GeckoBrowser browser);
    }

    public GeckoBrowser(Context context, SessionHandler sessionHandler, Object settings) {
        this(context, sessionHandler, settings, true);
    }

    public GeckoBrowser(Context context, SessionHandler sessionHandler, Object settings, boolean forceExtendInstance) {

        geckoView = new GeckoView(context);
        // Only with forceExtendInstance does the view get backend value 2; otherwise GeckoView's
        // default backend stays.
        if (forceExtendInstance) {
            geckoView.setViewBackend(2);
        }
        // Until the page first paints, the view is covered with black in night mode and white
        // otherwise, so no flash of the wrong color shows.
        boolean night = com.norvanex.modulefunc.activitys.BaseApplication.getAppContext().isNightMode();
        int night_bg = night ? Color.BLACK : Color.WHITE;
        geckoView.coverUntilFirstPaint(night_bg);
        // createSession runs before the runtime lookup below; it pushes the first session onto the
        // stack, makes it current and, when no runtime is registered, obtains one either through a
        // BrowserView host or through createRuntime, which registers it.
        session = createSession(null, (GeckoSessionSettings) settings);

        GeckoRuntime runtime = (GeckoRuntime) BaseApplication.getAppContext().getCeckoRuntime();

        if (runtime == null) {
            GeckoRuntime newRuntime = GeckoRuntime.create(context);
            BaseApplication.getAppContext().setsGeckoRuntime(newRuntime);
        }

        session.open(runtime);
        geckoView.setSession(session);
        this.sessionHandler = sessionHandler;


        // attach comes last, so the handler sees a browser whose view and first session are
        // already in place.
        sessionHandler.attach(GeckoBrowser.this);
    }


    /**
     * Maps a WebRequestError code to its constant name for the error page; e.g. 0x33 gives
     * "ERROR_NET_TIMEOUT", and any code not listed gives "UNKNOWN".
     */
    final String errorCodeName(int code) {
        return switch (code) {
            case 0x11 -> "ERROR_UNKNOWN";
            case 0x22 -> "ERROR_SECURITY_SSL";
            case 0x23 -> "ERROR_NET_INTERRUPT";
            case 0x24 -> "ERROR_UNSAFE_CONTENT_TYPE";
            case 0x25 -> "ERROR_UNKNOWN_HOST";
            case 0x26 -> "ERROR_PROXY_CONNECTION_REFUSED";
            case 0x27 -> "ERROR_SAFEBROWSING_MALWARE_URI";
            case 0x32 -> "ERROR_SECURITY_BAD_CERT";
            case 0x33 -> "ERROR_NET_TIMEOUT";
            case 0x34 -> "ERROR_CORRUPTED_CONTENT";
            case 0x35 -> "ERROR_MALFORMED_URI";
            case 0x36 -> "ERROR_UNKNOWN_PROXY_HOST";
            case 0x37 -> "ERROR_SAFEBROWSING_UNWANTED_URI";
            case 0x43 -> "ERROR_CONNECTION_REFUSED";
            case 0x44 -> "ERROR_CONTENT_CRASHED";
            case 0x45 -> "ERROR_UNKNOWN_PROTOCOL";
            case 0x47 -> "ERROR_SAFEBROWSING_HARMFUL_URI";
            case 0x53 -> "ERROR_UNKNOWN_SOCKET_TYPE";
            case 0x54 -> "ERROR_INVALID_CONTENT_ENCODING";
            case 0x55 -> "ERROR_FILE_NOT_FOUND";
            case 0x57 -> "ERROR_SAFEBROWSING_PHISHING_URI";
            case 0x63 -> "ERROR_REDIRECT_LOOP";
            case 0x65 -> "ERROR_FILE_ACCESS_DENIED";
            case 0x73 -> "ERROR_OFFLINE";
            case 0x83 -> "ERROR_PORT_BLOCKED";
            case 0x93 -> "ERROR_NET_RESET";
            case 0xa3 -> "ERROR_HTTPS_ONLY";
            default -> "UNKNOWN";
        };
    }

    /**
     * Routes messages sent under the native-app name "browser" to messageDelegate for each
     * extension whose id contains the fixed vendor marker; other extensions get no delegate on
     * this session.
     */
    private static void registerMessageDelegates(
            WebExtension.SessionController sessionController,
            WebExtension.MessageDelegate messageDelegate,
            List<WebExtension> extensions) {
        for (final WebExtension webExtension : extensions) {
            if (webExtension.id.contains("browser-vendor.example")) {
                sessionController.setMessageDelegate(webExtension, messageDelegate, "browser");
            }
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {

    }

    @Override
    public void clearAnimation() {
        if (null == geckoView) {
            return;
        }
        geckoView.clearAnimation();
    }

    @Override
    public void clearFocus() {
        if (null == geckoView) {
            return;
        }
        geckoView.clearFocus();
    }

    @Override
    public void clearHistory() {
        // Purges only the current session's history; sessions below it on the stack keep theirs,
        // so goBack can still pop back to them.
        if (session == null) {
            return;
        }
        session.purgeHistory();
    }

    @Override
    public boolean canGoBack() {
        // True while the current session has history to go back to, or while a popup session sits
        // on top of another; goBack handles both cases in that order.
        return backAvailable || sessions.size() > 1;
    }


    /**
     * 销毁
     */
    @Override
    public void destroy() {
        if (null == sessions) {
            return;
        }
        // Each tab session is first marked inactive in the runtime's extension controller, then
        // closed if still open; the session list and the view are left in place.
        try {
            for (TabSession tabSession : sessions) {
                GeckoRuntime runtime = (GeckoRuntime) BaseApplication.getAppContext().sGeckoRuntime;
                if (null != runtime) {
                    WebExtensionController controller = runtime.getWebExtensionController();
                    if (null != controller) {
                        controller.setTabActive(tabSession, false);
                    }
                }
                if (tabSession.isOpen()) {
                    tabSession.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {

    }

    @Override
    public void freeMemory() {
    }

    @Override
    public View getPlaceholderView() {
        return null;
    }

    @Override
    public int getScrollY() {
        // Reports 0 when there is no view instead of failing.
        if (geckoView == null) {
            return 0;
        }
        return geckoView.getScrollY();
    }

    @Override
    public WebSettings getSettings() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getUrl() {
        // An empty string means no session; otherwise the last location from onLocationChange is
        // returned, which is null before the first one.
        if (session == null) {
            return "";
        }
        return this.url;
    }

    @Override
    public View getView() {
        return geckoView;
    }

    @Override
    public void goBack() {
        if (session == null) {
            return;
        }
        // In-session history comes first; only when the current session has none is the newest
        // popup session closed and the one below it shown and activated.
        if (backAvailable) {
            session.goBack();
        } else if (sessions.size() > 1) {
            // With e.g. three sessions [A, B, C], this shows B, makes it current, then closes and
            // removes C; A stays for a later back step.
            GeckoSession curr = sessions.get(sessions.size() - 2);
            geckoView.setSession(curr);
            curr.setActive(true);
            session = (TabSession) curr;
            GeckoSession last = sessions.get(sessions.size() - 1);
            last.close();
            sessions.remove(last);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, Object historyUrl) {

    }

    @Override
    public void loadUrl(String url) {
        if (session == null) {
            return;
        }
        session.loadUri(url);
        // The loading flag is cleared right after the request is issued; isLoading reports this
        // flag.
        setLoading(false);

    }


    /**
     * Only stores the flag for isLoading; within this class it is only ever set to false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void loadUrlWithHeaders(String url, HashMap<String, String> headers) {
        if (session == null) {
            return;
        }
        // The extra headers are attached to this single load through GeckoSession.Loader.
        session.load(new GeckoSession.Loader()
                .uri(url).additionalHeaders(headers));
        setLoading(false);
    }

    @Override
    public void onPause() {
        // Deactivates the current session and pauses the last media session the delegate reported;
        // exceptions are printed rather than thrown.
        try {
            if (session != null) {
                session.setActive(false);
                if (mediaSession != null) {
                    mediaSession.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        if (session == null || geckoView == null) {
            return;
        }
        try {
            if (session != null) {
                session.setActive(true);
                // The URI is read before reopening, because a closed session is reopened on the
                // shared runtime and must load that URI again to show the page.
                String url = session.getUri();
                if (!session.isOpen()) {
                    session.open((GeckoRuntime) BaseApplication.getAppContext().sGeckoRuntime);
                    session.loadUri(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void postDelayed(Runnable action, int delay) {
        if (geckoView == null) {
            return;
        }
        // Runs the action on the view's thread after delay milliseconds; it is dropped when there
        // is no view.
        geckoView.postDelayed(action, delay);
    }

    @Override
    public void reload() {
        if (session == null) {
            return;
        }
        session.reload();
        setLoading(false);
    }

    @Override
    public void saveWebArchive(String filename) {

    }

    @Override
    public void scrollTo(int x, int y) {
        if (geckoView == null) {
            return;
        }
        geckoView.scrollTo(x, y);
    }

    @Override
    public void stopLoading() {
        if (session == null) {
            return;
        }
        session.stop();
    }

    @Override
    public void setBackgroundColor(int color) {
        if (geckoView == null) {
            return;
        }
        geckoView.setBackgroundColor(color);
    }

    @Override
    public void setDayOrNight(boolean isDay) {

    }

    @Override
    public void setDesktopMode(boolean enabled) {
        if (geckoView == null) {
            return;
        }
        // Acts on the session attached to the view, not on the session field.
        GeckoSession session = geckoView.getSession();
        if (session != null) {
            // Returns without reloading when the viewport mode already matches; otherwise the mode
            // is switched and the page reloaded to lay it out again, e.g. enabled=true on a mobile
            // viewport sets desktop mode and reloads.
            if (enabled) {
                if (session.getSettings().getViewportMode() == GeckoSessionSettings.VIEWPORT_MODE_DESKTOP) {
                    return;
                }
                session.getSettings().setViewportMode(GeckoSessionSettings.VIEWPORT_MODE_DESKTOP);
            } else {
                if (!enabled && session.getSettings().getViewportMode() == GeckoSessionSettings.VIEWPORT_MODE_MOBILE) {
                    return;
                }
                session.getSettings().setViewportMode(GeckoSessionSettings.VIEWPORT_MODE_MOBILE);
            }
            session.reload();
        }

    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    @Override
    public void release() {
    }

    ProgressListener progressListener;


    @Override
    public void setProgressListener(ProgressListener progressListener) {
        if (session == null) {
            return;
        }
        // Only the session current at this call gets the ContentDelegate; the listener field is
        // also read by the progress delegate that createSession installs on every session.
        this.progressListener = progressListener;

        session.setContentDelegate(new ContentDelegate(GeckoBrowser.this, (Activity) geckoView.getContext(), progressListener, geckoView));


    }

    @Override
    public void setThemeListener(ThemeListener themeListener) {

    }

    @Override
    public void setTabInfo(TabInfo tabInfo) {

    }

    /**
     * Read by the progress and navigation delegates; while null, page start, finish and progress
     * are not forwarded, and every load request is allowed.
     */
    NavigationListener navigationListener;

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        if (geckoView == null) {
            return;
        }
        this.navigationListener = navigationListener;

        // Passes the newest session on the stack, so only the progress, selection and message
        // delegates are rebuilt on it and it becomes current; its permission, prompt, media and
        // navigation delegates are kept.
        createSession(sessions.get(sessions.size() - 1), null);
    }

    @Override
    public boolean captureScreenshot(BrowserPage.ScreenshotCallback callback) {
        // Returns true once the capture is requested; the callback later receives the bitmap, or
        // null if the capture fails. Without a view nothing is captured and false is returned.
        if (geckoView != null) {
            geckoView.capturePixels().then(new GeckoResult.OnValueListener<Bitmap, Object>() {
                @Override
                public GeckoResult<Object> onValue(@Nullable Bitmap value) throws Throwable {
                    callback.onCaptured(value);
                    return null;
                }
            }, new GeckoResult.OnExceptionListener<Object>() {
                @Override
                public GeckoResult<Object> onException(@NonNull Throwable exception) throws Throwable {
                    callback.onCaptured(null);
                    return null;
                }
            });
            return true;
        }
        return false;
    }


    @Override
    public Object getSession() {
        return session;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    boolean loading = false;

    /**
     * With a null session, builds a new TabSession (default settings when settings is null),
     * pushes it onto the stack and installs the permission, prompt, media and navigation
     * delegates; a passed-in session keeps its own. Both paths then install progress and selection
     * delegates, ensure the shared runtime exists, make the session current and register extension
     * message delegates.
     */
    public TabSession createSession(TabSession session, GeckoSessionSettings settings) {
        if (session == null) {
            if (settings == null) {
                session = new TabSession();
            } else {
                session = new TabSession(settings);
            }
            // This is the only place the stack grows; goBack is the only place entries are
            // removed.
            sessions.add(session);

            session.setPermissionDelegate(new PermissionDelegate(
                    ((Activity) geckoView.getContext())
            ));
            session.setPromptDelegate(new PromptDelegate(
                    ((Activity) geckoView.getContext())));

            // Remembers the media session so onPause can pause it.
            session.setMediaSessionDelegate(new MediaSession.Delegate() {
                @Override
                public void onActivated(@NonNull GeckoSession geckoSession, @NonNull MediaSession mediaSession) {
                    GeckoBrowser.this.mediaSession = mediaSession;
                    MediaSession.Delegate.super.onActivated(geckoSession, mediaSession);

                }

                @Override
                public void onDeactivated(@NonNull GeckoSession geckoSession, @NonNull MediaSession mediaSession) {
                    GeckoBrowser.this.mediaSession = mediaSession;
                    MediaSession.Delegate.super.onDeactivated(geckoSession, mediaSession);

                }
            });

            // The delegate keeps these settings and reuses them for the popup sessions it creates
            // in onNewSession.
            session.setNavigationDelegate(new PageNavigationDelegate(this, settings));
        }
        session.setProgressDelegate(new GeckoSession.ProgressDelegate() {
            @Override
            public void onProgressChange(GeckoSession session, int progress) {
                GeckoSession.ProgressDelegate.super.onProgressChange(session, progress);
                // Progress is forwarded only when both the navigation listener and the progress
                // listener are set.
                if (navigationListener != null && progressListener != null) {
                    try {
                        progressListener.onProgressChanged(GeckoBrowser.this, progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageStart(GeckoSession session, String url) {
                GeckoSession.ProgressDelegate.super.onPageStart(session, url);
                if (navigationListener != null) {
                    navigationListener.onPageStarted(GeckoBrowser.this, url, null);
                }
            }

            @Override
            public void onPageStop(GeckoSession session, boolean success) {
                GeckoSession.ProgressDelegate.super.onPageStop(session, success);
                if (navigationListener != null) {
                    try {
                        // Reports the session's URI at stop rather than the url field; success is
                        // not passed on, so failed loads also end in onPageFinished.
                        navigationListener.onPageFinished(GeckoBrowser.this, ((TabSession) session).getUri());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        session.setSelectionActionDelegate(new BasicSelectionActionDelegate(((Activity) geckoView.getContext())));
        // Obtains a runtime when the application has none: a BrowserView host initializes its own
        // and it is read back; any other context builds one with createRuntime.
        GeckoRuntime runtime = (GeckoRuntime) BaseApplication.getAppContext().getCeckoRuntime();
        if (runtime == null) {
            Context context = geckoView.getContext();
            if (context instanceof BrowserView) {
                ((BrowserView) context).initGeckoRuntime(true);
                runtime = (GeckoRuntime) BaseApplication.getAppContext().getCeckoRuntime();
            } else {
                runtime = createRuntime();
            }
        }
        // The session becomes current here, before the message delegates are registered.
        this.session = session;
        Context context = geckoView.getContext();
        WebExtension.MessageDelegate messageDelegate =
                new WebExtension.MessageDelegate() {

                    @Override
                    public @Nullable
                    GeckoResult<Object> onMessage(
                            @NonNull String nativeApp,
                            @NonNull Object message,
                            @NonNull WebExtension.MessageSender sender) {
                        // Extension messages go to MessageRouter with the view's context, and its
                        // result becomes the reply; port connections are ignored.
                        return MessageRouter.handleMessage(message, context, null);
                    }

                    @Override
                    public void onConnect(WebExtension.Port port) {
                    }
                };
        WebExtension.SessionController sessionController = session.getWebExtensionController();
        // The extension list arrives asynchronously, so delegates are attached once it is ready,
        // possibly after this method returns.
        runtime.getWebExtensionController().list().accept(extensions -> registerMessageDelegates(sessionController, messageDelegate, extensions));
        return session;

    }
}
