/*
 * Drives the launcher activity end to end under Robolectric. start() brings up an AppServer before
 * each test, open() launches the screen through AppUnderTest, and stop() destroys the activity
 * before stopping the server. Most steps reach the screen as EventBus HomeActivityEvents, sent by
 * post(), which then idles the main looper so the event and whatever its handler posts have run
 * before the asserts. Other steps click views or call activity methods directly. Results are read
 * back from the tab engine, the current tab's shadow WebView, the toolbar text, dialogs, toasts
 * and started intents, with work that ends later polled through Waits.until.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.view.View;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownload;
import com.norvanex.modulebase.events.AddNewDownloadTaskEvent;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.modulemain.R;
import com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

import java.io.File;
import java.time.Duration;

import app.db.DownloadDb;
import app.util.BrowserState;
import app.util.FontFileUtil;
import app.util.HashUtils;
import app.urls.ApiUrls;
import appserver.AppServer;
import cn.vellanex.MainActivity;
import l9.StatusBarUtil;
import prefs.AppConfig;
import prefs.PrefsUtil;

/** The main screen, started as the app starts: its tabs, bars and menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private AppServer server;
    /**
     * Stays null in any test that never calls open(), so stop() only tears down a screen that was
     * launched.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = AppUnderTest.startServer();
    }

    /** Starts the launcher activity through its intent, as Android does. */
    private MainActivity open() {
        // Re-assigns both fields, so the helpers below always act on the activity just launched.
        controller = AppUnderTest.launch();
        main = controller.get();
        return main;
    }

    @After
    public void stop() {
        if (controller != null) {
            // Walks the activity down through pause, stop and destroy, in the lifecycle's order.
            controller.pause().stop().destroy();
        }
        // The server is stopped in every test, since start() always creates it.
        server.stop();
    }

    private void post(HomeActivityEvent.Type type, String msg) {
        EventBus.getDefault().post(new HomeActivityEvent(type, msg));
        // Idling runs every task due on the main looper, so the handler's work is finished when
        // post returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowWebView page() {
        // Casts the current tab's view to WebView, so each tab here is backed by one whose shadow
        // records loads and history.
        return shadowOf((WebView) main.getCurrentWeb().getView());
    }

    private String toolbar() {
        // The address text shown in the toolbar.
        return ((TextView) main.findViewById(R.id.tv_url)).getText().toString();
    }

    @Test
    public void aUrlOpensInTheCurrentTabAndTheToolbarShowsIt() {
        open();
        // Before any load, the page view shows and the video root is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.page_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(com.ktllq.play.R.id.activityRoot_video).getVisibility());
        post(HomeActivityEvent.Type.TOURL, "https://news.example/story");
        assertEquals(1, main.getBlockEngine().getTabs().size());
        assertEquals("https://news.example/story", page().getLastLoadedUrl());
        assertEquals("https://news.example/story", toolbar());
        // After the load the page view becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.page_view).getVisibility());
    }

    @Test
    public void aNewTabOpensAndClosingItSelectsTheOneBefore() {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://a.example/");
        post(HomeActivityEvent.Type.TOURLADDTAB, "https://b.example/");
        assertEquals(2, main.getBlockEngine().getTabs().size());
        // The added tab becomes current, at index 1, and the tab counter reads "2".
        assertEquals(1, main.getBlockEngine().getCurrentIndex());
        assertEquals("https://b.example/", page().getLastLoadedUrl());
        assertEquals("2", ((TextView) main.findViewById(R.id.bar_tabs)).getText().toString());

        // The menu's "close tab" closes the current one.
        post(HomeActivityEvent.Type.DIFINEDFUC, "54");
        assertEquals(1, main.getBlockEngine().getTabs().size());
        assertEquals(0, main.getBlockEngine().getCurrentIndex());
        assertEquals("https://a.example/", toolbar());
        assertEquals(View.VISIBLE, main.getCurrentWeb().getView().getVisibility());
    }

    @Test
    public void closingATabBeforeTheCurrentKeepsItAndClosingTheLastLeavesAHomeTab() {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://a.example/");
        post(HomeActivityEvent.Type.TOURLADDTAB, "https://b.example/");
        post(HomeActivityEvent.Type.TOURLADDTAB, "https://c.example/");
        // SELECTPAGE takes the index as text; "1" selects b.
        post(HomeActivityEvent.Type.SELECTPAGE, "1");
        assertEquals("https://b.example/", toolbar());

        // Worked example: tabs a, b, c with b current at index 1. Deleting index 0 shifts b down
        // to index 0, and it stays current and shown.
        post(HomeActivityEvent.Type.DELETETAB, "0");
        assertEquals(0, main.getBlockEngine().getCurrentIndex());
        assertEquals("https://b.example/", toolbar());

        // CLEARTAB with a null message leaves one tab showing the home page view and an empty
        // toolbar.
        post(HomeActivityEvent.Type.CLEARTAB, null);
        assertEquals(1, main.getBlockEngine().getTabs().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.page_view).getVisibility());
        assertEquals("", toolbar());
    }

    @Test
    public void typedWordsAreSearchedAndTypedAddressesOpen() {
        open();
        // Words with a space are sent to the search engine's URL, with the space encoded as %20.
        post(HomeActivityEvent.Type.TOURLDECTIP, "weather today");
        assertEquals("https://www.bing.com/search?q=weather%20today", page().getLastLoadedUrl());
        post(HomeActivityEvent.Type.TOURLDECTIP, "example.com/news");
        assertEquals("https://example.com/news", page().getLastLoadedUrl());
        // A host with a port is still taken as an address, and the port is kept.
        post(HomeActivityEvent.Type.TOURLDECTIP, "example.com:8080/news");
        assertEquals("https://example.com:8080/news", page().getLastLoadedUrl());
        // Words handed to the app (the text selected in another app) are searched too.
        main.onNewIntent(new Intent().putExtra("query", "black holes"));
        assertEquals("https://www.bing.com/search?q=black%20holes", page().getLastLoadedUrl());
        // The home page's own search opens the page it chose for the words.
        ConfigManager.getInstance().getSearchUrlMap().put("rain", "https://metaso.example/?q=rain");
        post(HomeActivityEvent.Type.TOURL, "yjsearch://go?q=rain");
        assertEquals("https://metaso.example/?q=rain", page().getLastLoadedUrl());
    }

    @Test
    public void theBottomBarMovesThroughThePagesHistoryGoesHomeAndOpensTheMenu() throws Exception {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://a.example/");
        ShadowWebView history = page();
        // Two history entries are pushed, so back lands on a and forward returns to b.
        history.pushEntryToHistory("https://a.example/");
        history.pushEntryToHistory("https://b.example/?q=rain");
        WebView web = (WebView) main.getCurrentWeb().getView();

        main.findViewById(R.id.bar_back).performClick();
        assertEquals("https://a.example/", web.getUrl());
        main.findViewById(R.id.bar_forward).performClick();
        assertEquals("https://b.example/?q=rain", web.getUrl());

        // The page moved on its own: the toolbar follows it.
        history.getWebViewClient().onPageStarted(web, web.getUrl(), null);
        Waits.until(() -> toolbar().equals("https://b.example/?q=rain"));

        main.findViewById(R.id.bar_home).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.page_view).getVisibility());
        // The menu's grid exists only once the click's posted work has run.
        main.findViewById(R.id.bar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.reside_grid));
    }

    private String nextScreen() {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next
        // launch. With no launch left it returns null and the call fails.
        Intent next = shadowOf(main).getNextStartedActivity();
        // A true "history" extra adds " history", so one string tells the two launches of the same
        // screen apart.
        return next.getComponent().getClassName() + (next.getBooleanExtra("history", false) ? " history" : "");
    }

    @Test
    public void menuCodesOpenTheirTools() {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://news.example/story");

        // Code 46 opens the find bar, and tv_close closes it before the next code.
        post(HomeActivityEvent.Type.DIFINEDFUC, "46");
        assertNotNull(main.findViewById(R.id.et_find));
        main.findViewById(R.id.tv_close).performClick();

        // Code 34 shows a dialog holding the lv_coment list, and the dialog is dismissed before
        // going on.
        post(HomeActivityEvent.Type.DIFINEDFUC, "34");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.norvanex.modulefunc.R.id.lv_coment));
        ShadowDialog.getLatestDialog().dismiss();

        // Code 5 switches the current page to a user agent containing "Windows NT" and marks the
        // menu button activated.
        post(HomeActivityEvent.Type.DIFINEDFUC, "5");
        String agent = ((WebView) main.getCurrentWeb().getView()).getSettings().getUserAgentString();
        assertTrue(agent, agent.contains("Windows NT"));
        assertTrue(main.findViewById(R.id.bar_menu).isActivated());

        // Codes 2 and 3 both start BookmarksHistoryActivity; only 3 sets the history extra.
        post(HomeActivityEvent.Type.DIFINEDFUC, "2");
        assertEquals(BookmarksHistoryActivity.class.getName(), nextScreen());
        post(HomeActivityEvent.Type.DIFINEDFUC, "3");
        assertEquals(BookmarksHistoryActivity.class.getName() + " history", nextScreen());

        // Code 12 finishes the activity.
        post(HomeActivityEvent.Type.DIFINEDFUC, "12");
        assertTrue(main.isFinishing());
    }

    @Test
    public void ctrlFOpensFindInPage() {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://news.example/story");
        // F with the Ctrl meta state must be consumed, so onKeyDown returns true. The find bar
        // appears only after the idle that follows.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_F,
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F, 0, KeyEvent.META_CTRL_ON)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.et_find));
    }

    @Test
    public void anOfferedNewerVersionShowsTheUpdateDialogAndSkipKeepsTheVersion() throws Exception {
        // The update URL answers with versionCode 999. The update check made on opening sees that
        // version and shows its content in a dialog.
        AppUnderTest.keep(ApiUrls.getUpdateUrl(), "{\"versionCode\":999,\"versionName\":\"9.9\",\"content\":\"Faster pages\","
                + "\"url\":\"https://site.example/app.apk\"}");
        open();
        // The dialog appears only after the check has returned, so the test polls for it.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster pages", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The neutral button stores the offered version code, "999", under autoupdatev2 and closes
        // the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("999", PrefsUtil.getString("autoupdatev2", ""));
        assertTrue(!dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStatusBarTakesThePagesColour() throws Exception {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://red.example/");
        // The page draws red at the top and blue at the bottom. Robolectric's WebView draws nothing
        // of its own and takes no size from a layout: it is given the size a page has.
        WebView web = (WebView) main.getCurrentWeb().getView();
        // Four stops, two red then two blue, paint the top half red and the bottom half blue.
        web.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.RED, Color.RED, Color.BLUE, Color.BLUE}));
        // With left and top at 0, these fields give the view a 320 by 360 size without a layout
        // pass.
        ReflectionHelpers.setField(View.class, web, "mRight", 320);
        ReflectionHelpers.setField(View.class, web, "mBottom", 360);
        // Reporting the page as finished sets off the colour sampling that themes the bars.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://red.example/");

        View statusBar = main.findViewById(R.id.status_bar_view);
        View screen = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Each round draws the whole screen and moves the clock 100 ms, letting the status bar's
        // fade step forward until its background reads red.
        Waits.until(() -> {
            // The bar fades to its colour as the screen is drawn.
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return color(statusBar) == Color.RED;
        });
        // The bottom bar takes the page's bottom colour, blue.
        assertEquals(Color.BLUE, color(main.findViewById(R.id.bottom_bar)));
    }

    private static int color(View view) {
        // Assumes a plain colour background; any other drawable makes the cast fail.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** One frame of the status bar's fade, drawn at the given time. */
    private static void frame(View statusBar, long millis) {
        // getTransformation moves the running fade to the given time. A bar with no animation is
        // left as it is.
        if (statusBar.getAnimation() != null) {
            statusBar.getAnimation().getTransformation(millis, new Transformation());
        }
    }

    @Test
    public void theStatusBarFadeEndsOnItsColourWhenTheColourIsAskedForAgain() {
        open();
        View statusBar = main.findViewById(R.id.status_bar_view);
        // Worked example: the fade to blue runs from 0 to 1000, and the fade to red starts at
        // 2000. At 2150, part way through, red is asked for again, and by 3000 the bar must rest
        // on red.
        main.setStatusBarColor(Color.BLUE);
        frame(statusBar, 0);
        frame(statusBar, 1000);
        main.setStatusBarColor(Color.RED);
        frame(statusBar, 2000);
        frame(statusBar, 2150);
        // Half way through the fade the page asks for the same colour again.
        main.setStatusBarColor(Color.RED);
        frame(statusBar, 3000);
        assertEquals(Color.RED, color(statusBar));
    }

    /** The home page with a background picture whose brightness was never stored. */
    @Test
    public void aHomeBackgroundWithoutItsBrightnessStillThemesTheBars() throws Exception {
        open();
        // Sets a home background path but stores no brightness for it.
        AppConfig.setHomeBackground(new File(main.getFilesDir(), "home.png").getPath());
        // Dark status bar icons are cleared first, so the light flag can only come from the home
        // click.
        StatusBarUtil.setLightMode(main, false);
        main.findViewById(R.id.bar_home).performClick();
        // It counts as bright: the status bar's icons turn dark.
        Waits.until(() -> (main.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    /** The screen re-created, as on turning the phone, while the tab overview shows. */
    @Test
    public void theTabOverviewOutlivesTheScreenBeingRecreated() {
        open();
        overview();
        // recreate builds a new activity, so main is fetched again before use.
        controller.recreate();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // overview() clicks the new activity's tab button, and the list still holds the one tab.
        assertEquals(1, overview().getAdapter().getItemCount());
    }

    @Test
    public void builtInExtensionsGetTheirPermissionsWithoutAsking() {
        open();
        WebExtensionController.PromptDelegate prompt =
                main.getGeckoRuntime().getWebExtensionController().getPromptDelegate();
        String[] tabs = {"tabs"};
        boolean[] granted = {false};
        // An extension with this id is granted the "tabs" permission straight away, and no dialog
        // is left showing.
        prompt.onInstallPromptRequest(new WebExtension("reader@norvanex.com", new WebExtension.MetaData()),
                tabs, new String[0])
                .accept(response -> granted[0] = response.isPermissionsGranted);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted[0]);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // Another extension asking for permissions waits for the user.
        prompt.onInstallPromptRequest(new WebExtension("other@example.org", new WebExtension.MetaData()),
                tabs, new String[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUpdateAskingForNewPermissionsWaitsForTheUser() {
        open();
        WebExtension other = new WebExtension("other@example.org", new WebExtension.MetaData());
        AllowOrDeny[] answer = {null};
        // The update asks for "tabs" as a new permission. The answer stays null after idling
        // because a dialog is waiting.
        main.getGeckoRuntime().getWebExtensionController().getPromptDelegate()
                .onUpdatePrompt(other, other, new String[]{"tabs"}, new String[0])
                .accept(value -> answer[0] = value);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewDownloadTaskDownloadsTheFile() throws Exception {
        String url = server.getBaseUrl() + "/files/report.txt";
        // The test server serves "the report", ten bytes, at this URL.
        AppUnderTest.keep(url, "the report");
        open();
        // The app sets up its downloader in the background, shortly after it starts.
        Waits.until(() -> {
            try {
                // with() throws IllegalStateException until the downloader has been set up, so
                // that counts as not ready yet.
                return OkDownload.with() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
        File folder = main.getFilesDir();
        // Posted sticky, so the event is kept for a subscriber that registers after it is sent.
        EventBus.getDefault().postSticky(new AddNewDownloadTaskEvent(folder.getPath(), url, "report.txt", "null"));
        // The screen tells when the download has ended; OkDownload has then also kept its end.
        Waits.until(() -> ShadowToast.showedToast(main.getString(com.norvanex.modulemain.R.string.download_done, "report.txt")));
        // Ten bytes, the length of "the report", must be on disk.
        assertEquals(10, new File(folder, "report.txt").length());
        // The download database keeps the record under its URL with the file name.
        assertEquals("report.txt", new DownloadDb(main).findByUrl(url).getFileName());
    }

    /** Opens the tab overview from the bottom bar; its list of tabs. */
    private RecyclerView overview() {
        main.findViewById(R.id.bar_tabs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null once the overview has closed, which several asserts rely on.
        return main.findViewById(com.norvanex.modulefunc.R.id.rl_webview);
    }

    private static View card(RecyclerView tabs, int position) {
        // Works only for positions already laid out; any other position gives a null holder and
        // the call fails.
        return tabs.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theTabOverviewShowsTheOpenTabsAndATapGoesToOne() {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://a.example/");
        post(HomeActivityEvent.Type.TOURLADDTAB, "https://b.example/");
        RecyclerView tabs = overview();
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("https://a.example/", title(card(tabs, 0)));
        // The current tab, b at position 1, is the selected card.
        assertTrue(card(tabs, 1).isSelected());

        // Tapping a card makes its tab current and closes the overview.
        card(tabs, 0).performClick();
        assertEquals(0, main.getBlockEngine().getCurrentIndex());
        assertEquals("https://a.example/", toolbar());
        assertNull(main.findViewById(com.norvanex.modulefunc.R.id.rl_webview));
    }

    @Test
    public void swipingATabInTheOverviewClosesIt() {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://a.example/");
        post(HomeActivityEvent.Type.TOURLADDTAB, "https://b.example/");
        RecyclerView tabs = overview();
        View first = card(tabs, 0);
        // The vertical centre of the first card, used for every touch of the gesture.
        float y = first.getTop() + first.getHeight() / 2f;
        // The card is picked up, then carried past half the list's width: it goes.
        AppUnderTest.touch(tabs, MotionEvent.ACTION_DOWN, 5, y);
        // A small move starts the swipe, and the next move carries the card past half the list's
        // width.
        AppUnderTest.touch(tabs, MotionEvent.ACTION_MOVE, 30, y);
        AppUnderTest.touch(tabs, MotionEvent.ACTION_MOVE, tabs.getWidth(), y);
        AppUnderTest.touch(tabs, MotionEvent.ACTION_UP, tabs.getWidth(), y);
        // A second lets the card's exit animation finish before the tab count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, main.getBlockEngine().getTabs().size());
        assertEquals("https://b.example/", toolbar());
        assertEquals(1, tabs.getAdapter().getItemCount());
    }

    /** Taps one of the overview's actions: 0 new tab, 1 private, 2 close all, 3 back. */
    private void action(int position) throws Exception {
        // The actions list may not be laid out yet, so the test waits for the holder at that
        // position.
        RecyclerView actions = main.findViewById(com.norvanex.modulefunc.R.id.rv_settle);
        Waits.until(() -> actions.findViewHolderForAdapterPosition(position) != null);
        actions.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOverviewsActionsAddATabGoPrivateCloseAllAndGoBack() throws Exception {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://a.example/");
        RecyclerView tabs = overview();
        action(0);
        assertEquals(2, main.getBlockEngine().getTabs().size());
        assertEquals(2, tabs.getAdapter().getItemCount());
        action(1);
        assertTrue(BrowserState.getInstance().isPrivate());
        assertNull(main.findViewById(com.norvanex.modulefunc.R.id.rl_webview));
        // BrowserState is a single shared instance, so private mode is switched back off before
        // going on.
        BrowserState.getInstance().setPrivate(false);

        overview();
        // The back pad closes the overview without any other action.
        main.findViewById(com.norvanex.modulefunc.R.id.ll_backpad).performClick();
        assertNull(main.findViewById(com.norvanex.modulefunc.R.id.rl_webview));
        overview();
        // Closing all tabs leaves one tab and closes the overview.
        action(2);
        assertEquals(1, main.getBlockEngine().getTabs().size());
        assertNull(main.findViewById(com.norvanex.modulefunc.R.id.rl_webview));
    }

    @Test
    public void draggingATabInTheOverviewMovesIt() {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://a.example/");
        post(HomeActivityEvent.Type.TOURLADDTAB, "https://b.example/");
        RecyclerView tabs = overview();
        View first = card(tabs, 0);
        float y = first.getTop() + first.getHeight() / 2f;
        AppUnderTest.touch(tabs, MotionEvent.ACTION_DOWN, first.getLeft() + first.getWidth() / 2f, y);
        // A long press picks the card up; it is then carried past the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppUnderTest.touch(tabs, MotionEvent.ACTION_MOVE, first.getLeft() + first.getWidth() / 2f, y);
        AppUnderTest.touch(tabs, MotionEvent.ACTION_MOVE, tabs.getWidth(), y);
        AppUnderTest.touch(tabs, MotionEvent.ACTION_UP, tabs.getWidth(), y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Worked example: b was current at index 1. After the move b is first, and the current
        // index follows it to 0.
        assertEquals("https://b.example/", main.getBlockEngine().getTabs().get(0).getUrl());
        assertEquals(0, main.getBlockEngine().getCurrentIndex());
        assertEquals("https://a.example/", title(card(tabs, 1)));
    }

    @Test
    public void theOverviewShowsTheCurrentPagesSnapshotAndTakesTheOthers() throws Exception {
        open();
        post(HomeActivityEvent.Type.TOURL, "https://a.example/");
        // Keeps a's view, because opening b changes which view is current.
        View other = main.getCurrentWeb().getView();
        post(HomeActivityEvent.Type.TOURLADDTAB, "https://b.example/");
        // Both views get a 320 by 360 size, since Robolectric does not lay them out.
        for (View web : new View[]{other, main.getCurrentWeb().getView()}) {
            ReflectionHelpers.setField(View.class, web, "mRight", 320);
            ReflectionHelpers.setField(View.class, web, "mBottom", 360);
        }
        RecyclerView tabs = overview();
        // The current tab's card has its picture at once, while a's card has none yet.
        assertNotNull(snapshot(card(tabs, 1)));
        assertNull(snapshot(card(tabs, 0)));
        // Half a second later the other tab is drawn and kept under its address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Waits.until(() -> snapshot(card(tabs, 0)) != null);
        // The other tab's picture is kept at the snapshot directory plus the hash of its URL.
        assertEquals(main.getBlockEngine().getTabs().get(0).getExtraTitleImagePath(),
                new File(FontFileUtil.getSnapshotDir(), HashUtils.hash("https://a.example/")).getPath());
    }

    private static ImageView preview(View card) {
        return card.findViewById(R.id.iv_preview);
    }

    private static Bitmap snapshot(View card) {
        // The cast needs a BitmapDrawable on the preview even before a picture is taken; a card
        // without a picture gives null from getBitmap.
        return ((BitmapDrawable) preview(card).getDrawable()).getBitmap();
    }

    @Test
    public void withSnapshotsOffTheOverviewListsTheTabsWithoutPictures() {
        // Turns off the preference the screen reads before it opens, so the overview is built with
        // it off.
        PrefsUtil.putBoolean("drwpic", false);
        open();
        RecyclerView tabs = overview();
        assertEquals(View.GONE, preview(card(tabs, 0)).getVisibility());
        // The only tab is the home tab, titled "Home", and its preview is hidden.
        assertEquals("Home", title(card(tabs, 0)));
    }
}
