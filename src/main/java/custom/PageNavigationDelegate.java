/*
 * Gecko navigation delegate for one GeckoBrowser. It writes back/forward availability and the
 * current location into the browser's fields, and turns load errors into a bundled error page. The
 * browser's navigation listener can veto main-frame and subframe loads through it, and it supplies
 * sessions for new windows. The settings given at construction are reused for every popup session
 * it creates.
 */
package custom;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulewebgecko.R;

import java.util.List;

import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.mozilla.geckoview.TabSession;
import org.mozilla.geckoview.WebRequestError;

class PageNavigationDelegate implements GeckoSession.NavigationDelegate {
    final GeckoBrowser browser;
    final GeckoSessionSettings settings;

    PageNavigationDelegate(final GeckoBrowser browser, final GeckoSessionSettings settings) {
        this.browser = browser;
        this.settings = settings;
    }

    @Override
    public void onCanGoBack(@NonNull final GeckoSession session, final boolean canGoBack) {
        this.browser.backAvailable = canGoBack;
    }

    @Override
    public void onCanGoForward(@NonNull final GeckoSession session,
                               final boolean canGoForward) {
        this.browser.forwardAvailable = canGoForward;
    }

    @UiThread
    @Override
    public @Nullable
    GeckoResult<String> onLoadError(final GeckoSession session, final String uri,
                                    final WebRequestError error) {
        // The error is handed to a thread pool for reporting, while the error page URI is returned
        // at once.
        GeekThreadPools.executeWithGeekThreadPool(new ErrorReporter(this, error));

        boolean isNightMode = BaseApplication.getAppContext().isNightMode();
        // Example: error.code 0x33 in day mode yields txt=ERROR_NET_TIMEOUT and night=1, and in
        // night mode night=0; desc carries the localized default tip.
        String night_error_page = "resource://android/assets/pages/errorpage.html?t=0&txt=" + browser.errorCodeName(error.code) + "&desc=" + browser.geckoView.getContext().getString(R.string.default_error_tip) + "&night=" + (isNightMode ? "0" : "1");
        return GeckoResult.fromValue(night_error_page);
    }

    @UiThread
    @Override
    public @Nullable
    GeckoResult<AllowOrDeny> onLoadRequest(final GeckoSession session,
                                           final LoadRequest request
    ) {
        String url = request.uri;
        String uri = request.uri;
        // javascript: URLs aimed at a new window are denied and blob URLs are always allowed;
        // anything else is allowed unless the listener overrides it, which denies the load.
        if (!TextUtils.isEmpty(url) && request.target == GeckoSession.NavigationDelegate.TARGET_WINDOW_NEW && url.startsWith("javascript")) {
            return GeckoResult.deny();
        } else {
            if (url.startsWith("blob")) {
                return GeckoResult.allow();
            }
            if (browser.navigationListener == null) {
                return GeckoResult.allow();
            }

            if (browser.navigationListener.shouldOverrideUrlLoading(browser, new MainFrameRequest(this, request), false)) {
                return GeckoResult.deny();
            }
            return GeckoResult.allow();
        }
    }

    @Override
    public void onLocationChange(@NonNull GeckoSession session,
                                 String s,
                                 List<GeckoSession.PermissionDelegate.ContentPermission> permission,
                                 Boolean hasUserGesture) {
        // Keeps the browser's url field current for getUrl.
        browser.url = s;
    }

    @Override
    public GeckoResult<GeckoSession> onNewSession(@NonNull GeckoSession session, @NonNull String uri) {
        // The host's SessionHandler may supply the new window's session; otherwise a new one is
        // created with these settings, pushed onto the browser's stack, made current and shown, so
        // goBack can later return from it.
        if (browser.sessionHandler != null) {
            Object object = browser.sessionHandler.openSession(session, uri);
            if (object != null) {
                return GeckoResult.fromValue((GeckoSession) object);
            }
        }
        session = browser.createSession(null, settings);
        browser.geckoView.setSession(session);
        return GeckoResult.fromValue((TabSession) session);
    }

    @Override
    public @Nullable
    GeckoResult<AllowOrDeny> onSubframeLoadRequest(@NonNull GeckoSession session, @NonNull LoadRequest request) {
        // Subframe loads follow the same veto rule as main-frame loads, but reach the listener as
        // a SubframeRequest.
        if (browser.navigationListener == null) {
            return GeckoResult.allow();
        }

        if (browser.navigationListener.shouldOverrideUrlLoading(browser, new SubframeRequest(this, request), false)) {
            return GeckoResult.deny();
        }
        return GeckoResult.allow();
    }
}
