/*
 * Robolectric tests of HomeFragment and HomeQrFragment, each hosted in a bare AppCompatActivity.
 * They cover the home page loading the local content page after the first-run icon upload,
 * switching to the remote page later, falling back to local after an error, and showing the error
 * view when both fail. They also cover retry while the upload server is unreachable, rebuilding
 * the web view after its renderer dies, turning tapped links into EventBus events, refusing alerts
 * from a denied site, and the QR page's colours. One test registers this class with EventBus so
 * onEvent can collect the posted events.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.modulemain.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import appserver.AppServer;
import browser.homeweb.HomeFragment;
import browser.homeweb.HomeQrFragment;
import prefs.FlagStore;
import sitepower.SiteAlertStore;
import t5.UserSession;

/** The home page: the web page of HomeFragment and the QR page of HomeQrFragment. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private AppServer server;
    /**
     * Filled by onEvent only while a test has registered this class with EventBus.
     */
    private final List<HomeActivityEvent> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = AppUnderTest.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(HomeActivityEvent event) {
        events.add(event);
    }

    private static <T extends Fragment> T host(T fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow makes the fragment's view exist before host() returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The page as shown once the first-run icon upload let it load. */
    private static WebView loadedPage(HomeFragment home) throws InterruptedException {
        // Loading is gated on the first-run icon upload, so this waits until any address has been
        // loaded.
        Waits.until(() -> shadowOf(home.webView.getWebView()).getLastLoadedUrl() != null);
        return home.webView.getWebView();
    }

    private static String lastUrl(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void homeLoadsLocalPageAtStartRemoteLaterAndLocalAfterAnError() throws Exception {
        HomeFragment home = host(new HomeFragment("https://m/"));
        WebView page = loadedPage(home);
        // At start the page is the local content page, with an empty ck because no user is signed
        // in.
        assertTrue(lastUrl(page), lastUrl(page).startsWith(
                "content://com.ktllq.play.fileprovider/internal_files/home/index.html?ck=&lang=en&"));
        assertTrue(lastUrl(page).contains("&core=webview&") && lastUrl(page).contains("&night=false&"));
        // A non-empty upload key shows that the icon upload completed before the page loaded.
        assertFalse(FlagStore.getString("UPLOADHOMEICONLASTKEYv11", "").isEmpty());

        // A real sleep, not looper time, lets enough wall-clock time pass for checkAndReload to
        // switch to the remote page.
        Thread.sleep(3100);
        assertTrue(home.checkAndReload());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastUrl(page), lastUrl(page).startsWith("https://m.homepage.example?ck=&lang=en&"));

        // An error on the remote page reloads the local one and records the error code and
        // description in the message, while the error view stays hidden.
        shadowOf(page).getWebViewClient().onReceivedError(page, request(lastUrl(page)), error());
        View errorView = home.getView().findViewById(R.id.ll_error_container);
        TextView message = home.getView().findViewById(R.id.tv_error_message);
        assertTrue(message.getText().toString().endsWith("_-2-unreachable"));
        assertTrue(lastUrl(page).startsWith("content://"));
        assertEquals(View.GONE, errorView.getVisibility());

        // When the local page fails too, the error view stays and nothing else loads.
        String local = lastUrl(page);
        // A second failure, now on the local page, shows the error view and loads nothing further.
        shadowOf(page).getWebViewClient().onReceivedError(page, request(local), error());
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(local, lastUrl(page));
    }

    @Test
    public void firstRunOffersRetryWhileTheIconsCannotBeUploaded() throws Exception {
        // Port 1 on the loopback address accepts no connection, so the icon upload fails, the
        // error view shows and no page loads.
        FlagStore.putString("MYUSESERVICEv2", "http://127.0.0.1:1/index.php/api");
        HomeFragment home = host(new HomeFragment("https://m/"));
        View errorView = home.getView().findViewById(R.id.ll_error_container);
        Waits.until(() -> errorView.getVisibility() == View.VISIBLE);
        assertNull(lastUrl(home.webView.getWebView()));

        // Points the service back at the test server so that the retry's upload succeeds.
        FlagStore.putString("MYUSESERVICEv2", server.getBaseUrl());
        home.getView().findViewById(R.id.btn_retry).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(loadedPage(home).getUrl().startsWith("content://"));
        assertEquals(View.GONE, errorView.getVisibility());
    }

    @Test
    public void aHomePageWhoseRendererWentAwayLoadsAgainInANewView() throws Exception {
        HomeFragment home = host(new HomeFragment("https://m/"));
        WebView gone = loadedPage(home);
        // Returning true reports the renderer loss as handled.
        assertTrue(shadowOf(gone).getWebViewClient().onRenderProcessGone(gone, null));

        // The next load (here the home page's address for a user who has just signed in) shows it.
        UserSession.setUser(new UserMsgBean("42", "token"));
        // The next load builds a new WebView in ll_web in place of the lost one and passes the
        // session token as ck.
        home.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = home.webView.getWebView();
        assertNull(gone.getParent());
        assertSame(home.getView().findViewById(R.id.ll_web), page.getParent());
        assertTrue(lastUrl(page), lastUrl(page).contains("?ck=token&"));
    }

    @Test
    public void linksTappedOnTheHomePageGoToTheMainScreen() throws Exception {
        HomeFragment home = host(new HomeFragment("https://m/"));
        WebView page = home.webView.getWebView();
        EventBus.getDefault().register(this);

        // Each overridden link returns true and posts an event instead of loading in the home
        // page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://news.example/a")));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://metaso.cn/?q=cats")));
        assertEquals(2, events.size());
        assertEquals(HomeActivityEvent.Type.TOURL, events.get(0).getType());
        assertEquals("https://news.example/a", events.get(0).getMsg());
        // A search-site link carrying q=cats becomes a yjsearch address, and its original URL is
        // stored in the search URL map under the query.
        assertEquals("yjsearch://go?q=cats", events.get(1).getMsg());
        assertEquals("https://metaso.cn/?q=cats", ConfigManager.getInstance().getSearchUrlMap().get("cats"));
    }

    @Test
    public void alertOfDeniedSiteIsRefusedWithoutDialogOthersAsk() throws Exception {
        HomeFragment home = host(new HomeFragment("https://m/"));
        WebView page = home.webView.getWebView();
        SiteAlertStore.save("example.com", "Example", "ALERT", 1);

        // Shadow.newInstanceOf builds a JsResult without its constructor, so the test can read
        // whether it was cancelled.
        JsResult denied = Shadow.newInstanceOf(JsResult.class);
        assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, "https://www.example.com/", "Hello", denied));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(denied).wasCancelled());
        assertNull(ShadowDialog.getLatestDialog());

        JsResult asked = Shadow.newInstanceOf(JsResult.class);
        assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, "https://other.example/", "Hello", asked));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(shadowOf(asked).wasCancelled());
    }

    @Test
    public void qrHomePageTakesTheThemeColourOrWhiteAtNight() {
        HomeQrFragment qr = host(new HomeQrFragment());
        View root = qr.getView();
        assertEquals(View.GONE, root.findViewById(R.id.tv_hint).getVisibility());
        // By day the hint is hidden and the background is 0xff2196f3.
        assertEquals(0xff2196f3, ((ShapeDrawable) root.findViewById(R.id.ll_view).getBackground()).getPaint().getColor());
        ImageView image = root.findViewById(R.id.iv_qrcode);
        assertEquals(R.drawable.scrren_qrcode, shadowOf(image.getDrawable()).getCreatedFromResId());

        BaseApplication.getAppContext().nightMode = true;
        // After night mode is turned on, applyTheme switches the background to white and the QR
        // drawable to its white version.
        qr.applyTheme();
        assertEquals(0xffffffff, ((ShapeDrawable) root.findViewById(R.id.ll_view).getBackground()).getPaint().getColor());
        assertEquals(R.drawable.scrren_qrcode_white, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a user gesture and no request headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    private static WebResourceError error() {
        // Code -2 and "unreachable" are what the error message's "_-2-unreachable" suffix is
        // checked against.
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "unreachable"; }
        };
    }
}
