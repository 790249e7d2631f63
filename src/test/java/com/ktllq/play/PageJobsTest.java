/*
 * Drives the full MainActivity under Robolectric against a local AppServer, with a fresh activity
 * and server for each test. It checks page jobs end to end: downloads written to disk, the AI
 * window fed with the page's text, rows of the page-info drawer, the search dialog and its keyword
 * history, private mode, numbered menu actions, and view links from other apps. Most steps post a
 * HomeActivityEvent on the default EventBus and then idle the main looper, because the handlers
 * run on that looper and their effects show only afterwards. The checks read the current WebView
 * through its ShadowWebView: the last loaded URL, the last script run and the reload count.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.liulishuo.okdownload.OkDownload;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.HomeHistoryBean;
import com.norvanex.modulefunc.safe.SafeUtil;
import com.norvanex.modulefunc.utils.AiWindowManager;
import com.norvanex.modulemain.R;
import com.norvanex.modulemain.TrampolineActivity;
import com.norvanex.modulewebbase.utils.BrowserHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db.UserAgentManager;
import app.download.DownloadDialog;
import app.util.FontFileUtil;
import appserver.AppServer;
import cn.vellanex.MainActivity;
import prefs.PrefsUtils;
import search.SearchHistoryDb;
import u5.WebWindow;

/** What pages do on the main screen: downloads, the AI summary, the page-info drawer, searches and links from other apps. */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {
    private AppServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = AppUnderTest.startServer();
        controller = AppUnderTest.launch();
        main = controller.get();
    }

    /**
     * The activity is torn down first. Then the static DownloadDialog.instance is cleared, so it
     * does not carry this activity's dialog into the next test. The server stops last.
     */
    @After
    public void stop() {
        controller.pause().stop().destroy();
        DownloadDialog.instance = null;
        server.stop();
    }

    /**
     * Posts a TOURL event and idles the looper, so the load has been requested by the time this
     * returns.
     */
    private void open(String url) {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page is looked up again on each call because the current page changes when an action
     * opens a new tab.
     */
    private ShadowWebView page() {
        return shadowOf((WebView) main.getCurrentWeb().getView());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aFileLinkOpensTheDownloadDialogAndDownloadPutsTheFileOnDisk() throws Exception {
        // The download check at the end expects 9 bytes, which is the length of "the notes".
        String url = server.getBaseUrl() + "/files/get?id=7";
        AppUnderTest.keep(url, "the notes");
        open("https://files.example/");
        // OkDownload.with() throws IllegalStateException until the library is set up, and the wait
        // treats that as not ready yet.
        Waits.until(() -> {
            try {
                return OkDownload.with() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });

        // There is no Content-Disposition and the length is -1. The expected name, setup.zip,
        // joins the URL's last segment to an extension matching the zip MIME type, and the size
        // shows as unknown.
        page().getDownloadListener().onDownloadStart("https://files.example/setup", "Agent", "", "application/zip", -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("setup.zip", text(R.id.down_name));
        assertEquals(main.getString(R.string.unknow_size), text(R.id.tv_filesize));
        // The first dialog is closed so that the next download opens its own dialog.
        main.findViewById(R.id.ml_close).performClick();

        // This time the name comes from the Content-Disposition filename. The 9 bytes show as
        // 0.0MB, because 9 / 1,048,576 is about 0.0000086.
        page().getDownloadListener().onDownloadStart(url, "Agent", "attachment; filename=\"notes.txt\"", "text/plain", 9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("notes.txt", text(R.id.down_name));
        assertEquals("0.0MB", text(R.id.tv_filesize));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_preview).getVisibility());
        main.findViewById(R.id.ml_download).performClick();
        // The file is expected under FontFileUtil.getDefaultPath() with the name the dialog
        // showed.
        File file = new File(FontFileUtil.getDefaultPath(), "notes.txt");
        Waits.until(() -> file.length() == 9);
    }

    @Test
    public void theAiSummaryWindowOpensTheAiPageAndGetsThePagesText() throws Exception {
        // AIXIEYI is set to false before the action is posted.
        PrefsUtils.putBoolean("AIXIEYI", false);
        open("https://news.example/story");
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "57"));
        shadowOf(Looper.getMainLooper()).idle();
        // The action runs a script on the page that passes its text to JSInterface.addhtml.
        assertTrue(page().getLastEvaluatedJavascript().contains("JSInterface.addhtml(text)"));

        // addhtml is called by reflection on the registered interface object, the same way the
        // page script would call it.
        Object scripts = page().getJavascriptInterface("JSInterface");
        scripts.getClass().getMethod("addhtml", String.class).invoke(scripts, "A long story");
        // webWindow is a private field of AiWindowManager, so ReflectionHelpers reads it.
        WebWindow ai = ReflectionHelpers.getField(AiWindowManager.getInstance(main), "webWindow");
        WebView window = (WebView) ai.getView();
        // The address carries token=0 here. In PageToolsTest, where a user with id 42 is set
        // through UserSession, the same address carries token=42.
        assertEquals("https://icons.example/newaitxt.php?token=0&night=false&language=en-US", shadowOf(window).getLastLoadedUrl());
        // onPageFinished is fired by hand. The text given to addhtml then comes back as the key of
        // the JSON passed to window.addDoc.
        shadowOf(window).getWebViewClient().onPageFinished(window, shadowOf(window).getLastLoadedUrl());
        assertEquals("window.addDoc({\"key\":\"A long story\"})", shadowOf(window).getLastEvaluatedJavascript());
    }

    /** On the page at url, taps the row of the page-info drawer that has the id. */
    private void drawerRow(String url, int id) throws Exception {
        open(url);
        SafeUtil.getInstance(main).showPanel("");
        ListView rows = ShadowDialog.getLatestDialog().findViewById(com.norvanex.modulefunc.R.id.lv_coment);
        // The row is clicked only after the list has an adapter.
        Waits.until(() -> rows.getAdapter() != null);
        AppUnderTest.clickSettleRow(rows, id);
    }

    @Test
    public void theDrawersUserAgentRowSwitchesTheAgent() throws Exception {
        drawerRow("https://news.example/story", 16);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Position 2 is picked in the androidx AlertDialog that the drawer row opened.
        shadowOf(Looper.getMainLooper()).idle();

        String agent = ((WebView) main.getCurrentWeb().getView()).getSettings().getUserAgentString();
        // Picking position 2 sets an iPhone agent on the WebView, stores index 2 and reloads the
        // page exactly once.
        assertTrue(agent, agent.contains("iPhone"));
        assertEquals(2, UserAgentManager.getCurrentUserAgentIndex());
        assertEquals(1, page().getReloadInvocations());
    }

    /** The addresses of the icons the server stand-in's navigation list holds. */
    private List<String> navigation() {
        List<String> urls = new ArrayList<>();
        try {
            // The list is fetched again on each call, which lets it serve as a polling condition.
            HttpURLConnection list = (HttpURLConnection) new URL(server.getBaseUrl() + "/Navigation/add").openConnection();
            // A non-200 answer yields an empty list instead of an error, so a wait keeps polling.
            if (list.getResponseCode() == 200) {
                try (InputStreamReader body = new InputStreamReader(list.getInputStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement icon : JsonParser.parseReader(body).getAsJsonObject().getAsJsonArray("list")) {
                        urls.add(icon.getAsJsonObject().get("url").getAsString());
                    }
                }
            }
        } catch (IOException e) {
            // An IOException is rethrown as AssertionError so that the test fails with its cause.
            throw new AssertionError(e);
        }
        return urls;
    }

    /** On the page, the drawer's Add to home screen, confirmed, then Home. */
    private void addToHomeScreen(String url) throws Exception {
        // The confirmation below is a framework android.app.AlertDialog, not the androidx one used
        // in the agent test.
        drawerRow(url, 12);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.findViewById(R.id.bar_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDrawersAddToHomeScreenPutsThePageOnTheHomePage() throws Exception {
        // Waiting for the default icons first means before is not empty, so the containsAll check
        // below cannot pass vacuously.
        Waits.until(() -> !navigation().isEmpty());
        List<String> before = navigation();
        addToHomeScreen("https://news.example/story");
        Waits.until(() -> navigation().contains("https://news.example/story"));
        addToHomeScreen("https://mail.example/inbox");
        Waits.until(() -> navigation().contains("https://mail.example/inbox"));
        // Adding the second page keeps the icons that were there before, as well as the first
        // added page.
        assertTrue(navigation().containsAll(before));
        assertTrue(navigation().contains("https://news.example/story"));
    }

    @Test
    public void enterInTheSearchDialogSearchesAndTheWordIsSuggestedNextTime() throws Exception {
        // With "news" saved, typing "new" must give exactly one tip before the search is made.
        SearchHistoryDb.saveKeyword("news");
        main.findViewById(R.id.tv_url).performClick();
        ListView tips = main.findViewById(com.norvanex.moduleuser.R.id.rv_tip);
        EditText input = main.findViewById(com.norvanex.moduleuser.R.id.et_search);
        input.setText("new");
        Waits.until(() -> tips.getAdapter() != null && tips.getAdapter().getCount() == 1);
        input.setText("weather today");
        // The search goes through the IME search action; the space between the words becomes %20
        // in the Bing URL.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.bing.com/search?q=weather%20today", page().getLastLoadedUrl());
        WebView web = (WebView) main.getCurrentWeb().getView();
        // The keyword is expected to be saved once the search page starts, so onPageStarted is
        // fired by hand with the loaded URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, page().getLastLoadedUrl(), null);
        Waits.until(() -> SearchHistoryDb.getAll().contains("weather today"));

        // A second later, typing in the search dialog suggests the word.
        main.findViewById(R.id.tv_url).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        input.setText("weather");
        Waits.until(() -> tips.getAdapter().getCount() == 1
                && "weather today".equals(((HomeHistoryBean) tips.getAdapter().getItem(0)).name));
    }

    @Test
    public void inPrivateModeSearchedWordsAreNotKept() {
        // The first DOINCOGIN post enters private mode and the second leaves it, as the word left
        // out and the word kept below show.
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DOINCOGIN));
        // handleUrl is given the Bing search URL directly, with no page load, and that alone
        // decides whether the q word reaches SearchHistoryDb.
        BrowserHelper.getInstance(main).handleUrl("https://www.bing.com/search?q=secret+gift");
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DOINCOGIN));
        BrowserHelper.getInstance(main).handleUrl("https://www.bing.com/search?q=weather");
        assertFalse(SearchHistoryDb.getAll().contains("secret gift"));
        assertTrue(SearchHistoryDb.getAll().contains("weather"));
    }

    /**
     * Posts a numbered DIFINEDFUC action and idles the looper so that its effects can be checked
     * at once.
     */
    private void action(String code) {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHooksMenuCodesReachDoWhatTheirNamesSay() {
        open("https://news.example/story");
        action("7");
        assertTrue(page().getLastEvaluatedJavascript().contains("top: window.innerHeight"));
        action("39");
        assertNotNull(main.findViewById(R.id.et_find));
        main.findViewById(R.id.tv_close).performClick();
        action("33");
        // After code 33 is posted twice, the WebView is expected to carry a Windows NT agent.
        action("33");
        String agent = ((WebView) main.getCurrentWeb().getView()).getSettings().getUserAgentString();
        assertTrue(agent, agent.contains("Windows NT"));
        action("9");
        assertEquals(main.getString(R.string.ad_white_list), ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The dialog is dismissed so that a later dialog is the latest one.
        ShadowDialog.getLatestDialog().dismiss();

        action("20");
        // Code 20 opens a second tab, and page() now reads that tab. Its URL carries the story
        // address percent-encoded as https%3A%2F%2Fnews.example%2Fstory.
        assertEquals(2, main.getBlockEngine().getTabs().size());
        assertEquals("http://fanyi.baidu.com/transpage?query=https%3A%2F%2Fnews.example%2Fstory&source=url&ie=utf8&from=auto&to=zh&render=1",
                page().getLastLoadedUrl());
    }

    @Test
    public void aViewLinkFromAnotherAppOpensOnTheMainScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/story"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The first activity that resolves a browsable VIEW link must be TrampolineActivity.
        assertEquals(TrampolineActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(link, 0).get(0).activityInfo.name);
        TrampolineActivity trampoline = Robolectric.buildActivity(TrampolineActivity.class, link).setup().get();
        // The intent the trampoline starts is handed to the running main activity as a new intent,
        // not as a new launch.
        controller.newIntent(shadowOf(trampoline).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://news.example/story", page().getLastLoadedUrl());
        // The URL bar shows the same address that was loaded.
        assertEquals("https://news.example/story", text(R.id.tv_url));
    }
}
