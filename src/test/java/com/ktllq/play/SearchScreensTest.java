/*
 * Robolectric tests that drive the search popup, the AI search, the link-check screen, the
 * settings dialogs and the APK install screen, then check what each one stores and posts. Each
 * test instance registers on the default EventBus and collects every HomeActivityEvent and
 * AddLocalEvent into posted, so a test reads the last element to see what a screen sent. Tests
 * seed state through SearchHistoryDb, HistoryDao, BookmarkDao and the preference stores, build an
 * activity, act on its views and assert on the same stores. The two tests that start an AppServer
 * stop it in a finally block, so a failing assertion still shuts the server down.
 */
package com.ktllq.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulebase.beans.AddLocalEvent;
import com.norvanex.modulebase.beans.BookNetItem;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.HomeHistoryBean;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.moduleuser.ui.NetCodeDetailActivity;
import com.norvanex.moduleuser.ui.activitys.ApkInstallActivity;
import com.norvanex.moduleuser.ui.activitys.SearchAiActivity;
import com.norvanex.moduleuser.ui.activitys.SearchPopActivity;
import com.norvanex.moduleuser.ui.activitys.SettleActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.bookmark.importer.HistoryManager;
import app.db.BookmarkDao;
import app.db.HistoryDao;
import app.urls.ApiUrls;
import app.util.BrowserState;
import app.util.ClipboardUtils;
import app.util.FontFileUtil;
import appserver.AppServer;
import prefs.ConfigStore;
import prefs.FeatureSwitch;
import prefs.FlagStore;
import prefs.PrefsUtils;
import search.SearchHistoryDb;

/** The moduleuser screens: the search popup, the AI search, the APK installer, the link check and the settings dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    /**
     * Events are kept in the order they are delivered. JUnit creates a new test instance for every
     * test method, so this list starts empty in each test.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * EventBus's default thread mode delivers on the posting thread, so an event is already in
     * posted when the performClick that caused it returns.
     */
    @Subscribe
    public void onEvent(HomeActivityEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(AddLocalEvent event) {
        posted.add(event);
    }

    /**
     * Registration happens before the test body, so events posted while setup() builds an activity
     * are captured too.
     */
    @Before
    public void listen() {
        AppUnderTest.forgetEarlierApps();
        EventBus.getDefault().register(this);
    }

    /**
     * The default EventBus is process-wide. Without unregistering, earlier test instances would
     * keep collecting events from later tests.
     */
    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Writes a four-byte file under the given name, for example "app.apk" or "app.apk.1", and
     * returns an explicit intent aimed at whichever manifest component resolves ACTION_VIEW for
     * the APK MIME type. If nothing resolves, resolveActivity returns null and this throws.
     */
    private static Intent apkIntent(String name) throws Exception {
        File apk = new File(FontFileUtil.getDefaultPath(), name);
        // The install tests later compare the copied file with these same four bytes, byte for
        // byte.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // The system hands an APK to the screen whose intent filter takes it.
        android.content.pm.ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo;
        // Setting the class name makes the intent explicit, which is what buildActivity needs.
        view.setClassName(target.packageName, target.name);
        return view;
    }

    @Test
    public void searchPopListsHistorySlidesAnEntryAwayAndGoSavesAndSendsTheWords() throws Exception {
        SearchHistoryDb.saveKeyword("weather today");
        SearchHistoryDb.saveKeyword("news");
        HistoryManager.getInstance().refresh();
        SearchPopActivity screen = Robolectric.buildActivity(SearchPopActivity.class).setup().get();
        EditText input = screen.findViewById(com.norvanex.moduleuser.R.id.UrlText);
        ListView history = screen.findViewById(com.norvanex.moduleuser.R.id.lv_like);

        input.setText("weather");
        // The list is filtered after the text changes, not inside setText, so the test waits for
        // the row count instead of asserting at once. Of the two saved words, only "weather today"
        // contains "weather".
        Waits.until(() -> history.getChildCount() == 1);
        assertEquals("weather today", ((HomeHistoryBean) history.getAdapter().getItem(0)).getTitle());
        View row = history.getChildAt(0);
        // Drags across the row at its vertical middle (top plus half its height), from 5 px inside
        // the left edge to 5 px inside the right edge.
        AppUnderTest.swipe(history, 5, history.getWidth() - 5, row.getTop() + row.getHeight() / 2f);
        Waits.until(() -> history.getAdapter().getCount() == 0);
        // Sliding the row away also deletes the keyword from the database, not only from the
        // adapter.
        assertFalse(SearchHistoryDb.getAll().contains("weather today"));

        input.setText("pizza near me ");
        screen.findViewById(com.norvanex.moduleuser.R.id.GoBtn).performClick();
        // History keeps the words trimmed, while the event below carries the raw text with its
        // trailing space.
        assertTrue(SearchHistoryDb.getAll().contains("pizza near me"));
        HomeActivityEvent sent = (HomeActivityEvent) posted.get(posted.size() - 1);
        assertEquals(HomeActivityEvent.Type.TOURLDECTIP, sent.getType());
        assertEquals("pizza near me ", sent.getMsg());
        Waits.until(screen::isFinishing);
    }

    @Test
    public void searchPopFindsHistoryForWordsTypedWithATrailingSpace() throws Exception {
        SearchHistoryDb.saveKeyword("weather today");
        SearchHistoryDb.saveKeyword("news");
        HistoryManager.getInstance().refresh();
        SearchPopActivity screen = Robolectric.buildActivity(SearchPopActivity.class).setup().get();
        assertTypingWeatherWithASpaceListsWeatherToday(screen);
    }

    @Test
    public void searchAiFindsHistoryForWordsTypedWithATrailingSpace() throws Exception {
        SearchHistoryDb.saveKeyword("weather today");
        SearchHistoryDb.saveKeyword("news");
        HistoryManager.getInstance().refresh();
        SearchAiActivity screen = Robolectric.buildActivity(SearchAiActivity.class).setup().get();
        // Runs main-looper work scheduled in the next 200 ms before typing starts. The popup test
        // does the same typing without this step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTypingWeatherWithASpaceListsWeatherToday(screen);
    }

    /**
     * Shared by both screens so they are held to one rule: "weather " with a trailing space still
     * matches "weather today" and leaves out "news". The null check lets the wait begin before an
     * adapter is set.
     */
    private static void assertTypingWeatherWithASpaceListsWeatherToday(Activity screen) throws Exception {
        ListView history = screen.findViewById(com.norvanex.moduleuser.R.id.lv_like);
        ((EditText) screen.findViewById(com.norvanex.moduleuser.R.id.UrlText)).setText("weather ");
        Waits.until(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertEquals("weather today", ((HomeHistoryBean) history.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void searchPopDeleteKeyClearsTheInputThenTheChosenHistories() throws Exception {
        SearchHistoryDb.saveKeyword("news");
        HistoryDao.insertHistory("News", "https://news.example/", "");
        SearchPopActivity screen = Robolectric.buildActivity(SearchPopActivity.class).setup().get();
        EditText input = screen.findViewById(com.norvanex.moduleuser.R.id.UrlText);
        input.setText("abc");
        // With text in the field, the delete key only empties it. The second press, on an empty
        // field, opens the choice dialog.
        screen.findViewById(com.norvanex.moduleuser.R.id.delectid).performClick();
        assertEquals("", input.getText().toString());

        screen.findViewById(com.norvanex.moduleuser.R.id.delectid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticks or unticks the entry at index 0 before confirming. Afterwards the flag for index 0
        // is false, the flag for index 1 is true, the keywords are gone and the single HistoryDao
        // row stays.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> SearchHistoryDb.getAll().isEmpty());
        // Each default is the opposite of the expected value, so these asserts pass only if the
        // keys were actually written.
        assertFalse(PrefsUtils.getBoolean("SEARCHCLEAR_0", true));
        assertTrue(PrefsUtils.getBoolean("SEARCHCLEAR_1", false));
        try (Cursor kept = HistoryDao.queryAll()) {
            assertEquals(1, kept.getCount());
        }
    }

    @Test
    public void searchPopShowsCopiedLinksAndTakesTheCopiedTextOnce() throws Exception {
        // Sets clipboardSwitch to false before anything is copied, so the screens are built with
        // that setting already stored.
        FeatureSwitch.putBoolean(FeatureSwitch.clipboardSwitch, false);
        ClipboardUtils.copyToClipboard(RuntimeEnvironment.getApplication(), "see news.example/a");
        SearchPopActivity first = Robolectric.buildActivity(SearchPopActivity.class).setup().get();
        ViewGroup links = first.findViewById(com.norvanex.moduleuser.R.id.ll_MutiLinkRoot);
        EditText input = first.findViewById(com.norvanex.moduleuser.R.id.UrlText);
        Waits.until(() -> links.getChildCount() == 1);
        // The first screen both lists the link and puts the whole copied text into the input.
        assertEquals("see news.example/a", input.getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(com.norvanex.moduleuser.R.id.cl_MutiLinkRoot).getVisibility());

        SearchPopActivity second = Robolectric.buildActivity(SearchPopActivity.class).setup().get();
        ViewGroup secondLinks = second.findViewById(com.norvanex.moduleuser.R.id.ll_MutiLinkRoot);
        Waits.until(() -> secondLinks.getChildCount() == 1);
        // A second screen still lists the copied link but leaves the input empty, so the copied
        // text is taken into the input only once.
        assertEquals("", ((EditText) second.findViewById(com.norvanex.moduleuser.R.id.UrlText)).getText().toString());
    }

    @Test
    public void searchAiBuildsItsSearchAddressAndHandsItToTheMainScreen() throws Exception {
        // These extras reappear in the built address below: type as et=scholar and mode as
        // mdl=fast_thinking.
        Intent start = new Intent().putExtra("mode", "fast_thinking").putExtra("type", "scholar");
        SearchAiActivity screen = Robolectric.buildActivity(SearchAiActivity.class, start).setup().get();
        View settle = screen.findViewById(com.norvanex.moduleuser.R.id.tv_settle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Waits.until(settle::isShown);
        settle.performClick();
        HomeActivityEvent settings = (HomeActivityEvent) posted.get(posted.size() - 1);
        assertEquals(HomeActivityEvent.Type.DIFINEDFUC, settings.getType());
        // The settle button posts DIFINEDFUC with the message "8".
        assertEquals("8", settings.getMsg());

        ((EditText) screen.findViewById(com.norvanex.moduleuser.R.id.UrlText)).setText("a b");
        screen.findViewById(com.norvanex.moduleuser.R.id.GoBtn).performClick();
        assertTrue(SearchHistoryDb.getAll().contains("a b"));
        // The address is kept in the search URL map under the typed words. The space is encoded as
        // "+" in the q parameter, giving q=a+b.
        assertEquals("https://metaso.cn/?s=YOUR_REFERRER_ID&referrer_s=YOUR_REFERRER_ID&q=a+b&et=scholar&mdl=fast_thinking",
                ConfigManager.getInstance().getSearchUrlMap().get("a b"));
        // The main-screen event is read from the sticky store, and its message keeps the space
        // unencoded.
        HomeActivityEvent sent = EventBus.getDefault().getStickyEvent(HomeActivityEvent.class);
        assertEquals(HomeActivityEvent.Type.TOURL, sent.getType());
        assertEquals("yjsearch://go?q=a b", sent.getMsg());
        assertTrue(screen.isFinishing());
        // Sticky events outlive the test on the shared bus. Removing them keeps this one from
        // reaching subscribers in later tests.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void searchAiClosesWhenItsHistoryIsPulledDown() {
        SearchAiActivity screen = Robolectric.buildActivity(SearchAiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView history = screen.findViewById(com.norvanex.moduleuser.R.id.lv_like);
        // A down event 5 px from the top and an up event 5 px from the bottom, with no moves in
        // between, count as pulling the list down.
        AppUnderTest.touch(history, MotionEvent.ACTION_DOWN, 10, 5);
        AppUnderTest.touch(history, MotionEvent.ACTION_UP, 10, history.getHeight() - 5);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchAiOffersTheServersEnginesAndAnAddressOpensAsItIs() throws Exception {
        AppServer server = AppServer.start();
        try {
            // Pointing this flag at the local server makes ApiUrls.getEngineUrl() address it.
            FlagStore.putString("MYUSESERVICEv2", server.getBaseUrl());
            HttpURLConnection upload = (HttpURLConnection) new URL(ApiUrls.getEngineUrl()).openConnection();
            // Enabling output turns the HttpURLConnection request into a POST that stores the JSON
            // list of one engine (id 3, title "Find") on the server.
            upload.setDoOutput(true);
            upload.getOutputStream().write("[{\"id\":3,\"title\":\"Find\",\"url\":\"https://find.example/?q=%s\"}]".getBytes());
            assertEquals(200, upload.getResponseCode());
            SearchAiActivity screen = Robolectric.buildActivity(SearchAiActivity.class).setup().get();
            EditText input = screen.findViewById(com.norvanex.moduleuser.R.id.UrlText);
            RecyclerView chips = screen.findViewById(com.norvanex.moduleuser.R.id.rv_bottom);
            // The screen fetches the engines after it starts. A non-empty cache shows the fetch
            // finished before any typing.
            Waits.until(() -> !PrefsUtils.getString("SEARCHVIEWV2LOCALCACHEv6", "").isEmpty());
            input.setText("cats");
            // Four chips with the fetched engine at position 3. A non-null view holder means that
            // chip is laid out, so its itemView can be read.
            Waits.until(() -> chips.getAdapter() != null && chips.getAdapter().getItemCount() == 4
                    && chips.findViewHolderForAdapterPosition(3) != null);
            TextView engine = (TextView) chips.findViewHolderForAdapterPosition(3).itemView;
            assertEquals("Find", engine.getText().toString());
            // A long press edits the engines offered: unticking one keeps the list without it.
            engine.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog engines = (AlertDialog) ShadowDialog.getLatestDialog();
            engines.getListView().performItemClick(null, 0, 0);
            engines.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Unticking the only listed engine and confirming leaves an empty JSON array in the
            // cache.
            assertEquals("[]", PrefsUtils.getString("SEARCHVIEWV2LOCALCACHEv6", ""));

            engine.performClick();
            HomeActivityEvent sent = (HomeActivityEvent) posted.get(posted.size() - 1);
            assertEquals(HomeActivityEvent.Type.TOURLDECTIP, sent.getType());
            assertEquals("https://find.example/?q=cats", sent.getMsg());
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void settleStartupMenuKeepsTheChoiceAndMarksIt() throws Exception {
        SettleActivity screen = Robolectric.buildActivity(SettleActivity.class).setup().get();
        // Picking index 1 stores 1 under autostorev2, read back with a default of 0 so a missing
        // write fails.
        pickFromMenu(screen, "showStartupMenu", 1);
        assertEquals(1, ConfigStore.getInt("autostorev2", 0));
        open(screen, "showStartupMenu");
        // Reopening the menu marks the stored choice with a trailing U+2713 check mark.
        assertTrue(menu().getListView().getAdapter().getItem(1).toString().endsWith("\u2713"));
    }

    @Test
    public void settleUserAgentMenuAppliesABuiltInAgentAndAsksForAnEmptyCustomOne() throws Exception {
        SettleActivity screen = Robolectric.buildActivity(SettleActivity.class).setup().get();
        pickFromMenu(screen, "showUserAgentMenu", 1);
        HomeActivityEvent applied = (HomeActivityEvent) posted.get(posted.size() - 1);
        assertEquals(HomeActivityEvent.Type.CHANGEUA, applied.getType());
        assertTrue(applied.getMsg().contains("Windows NT"));

        // Index 3 opens a text prompt instead of applying an agent. It is a platform AlertDialog,
        // unlike the androidx menus that menu() casts to.
        pickFromMenu(screen, "showUserAgentMenu", 3);
        android.app.AlertDialog input = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(input).getView()).setText("Agent/1");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The typed agent is both stored under ua1 and posted as the message of the latest event.
        assertEquals("Agent/1", ConfigStore.getString("ua1", ""));
        assertEquals("Agent/1", ((HomeActivityEvent) posted.get(posted.size() - 1)).getMsg());
    }

    /**
     * Calls a no-argument show method of SettleActivity by name. getDeclaredMethod finds
     * non-public methods and setAccessible allows calling them. Idling afterwards shows the dialog
     * before ShadowDialog.getLatestDialog is read.
     */
    private static void open(SettleActivity screen, String dialog) throws Exception {
        Method show = SettleActivity.class.getDeclaredMethod(dialog);
        show.setAccessible(true);
        show.invoke(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns whatever dialog was shown last. The cast throws if that dialog is not an androidx
     * AlertDialog.
     */
    private static androidx.appcompat.app.AlertDialog menu() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pickFromMenu(SettleActivity screen, String dialog, int item) throws Exception {
        open(screen, dialog);
        // Passes the item index as both position and id.
        menu().getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linkCheckShowsTheBookmarksLastCheckChecksAgainAndClears() throws Exception {
        AppServer server = AppServer.start();
        try {
            String url = server.getBaseUrl() + "/gone";
            // The stored check list holds this bookmark's entry and an unrelated "other" entry, so
            // the test can see that a recheck rewrites only this one.
            String id = String.valueOf(BookmarkDao.insertBookmark("Gone page", url, "0", null, null));
            PrefsUtils.putString("LIANTONGLVXINXI", BrowserState.getInstance().getGson().toJson(List.of(
                    new BookNetItem(id, 200, 0), new BookNetItem("other", 301, 0))));
            NetCodeDetailActivity screen = Robolectric.buildActivity(NetCodeDetailActivity.class,
                    new Intent().putExtra("id", id)).setup().get();
            TextView status = screen.findViewById(com.norvanex.modulefunc.R.id.tv_status);
            assertEquals("Gone page", ((TextView) screen.findViewById(com.norvanex.modulefunc.R.id.tv__Title)).getText().toString());
            assertEquals(url, ((TextView) screen.findViewById(com.norvanex.modulefunc.R.id.tv_intro)).getText().toString());
            // The shown status comes from the stored list (200), not from the server, and is drawn
            // in the green button colour.
            assertEquals("#200", status.getText().toString());
            assertEquals(screen.getColor(com.norvanex.modulefunc.R.color.button_green), status.getCurrentTextColor());

            screen.findViewById(com.norvanex.modulefunc.R.id.tv_rechat).performClick();
            // Checking again requests the /gone path on the local server. The wait ends once the
            // status text reads #404.
            Waits.until(() -> status.getText().toString().equals("#404"));
            // The regex requires this id's entry, now 404, to come before the untouched "other"
            // entry, which keeps 301.
            assertTrue(PrefsUtils.getString("LIANTONGLVXINXI", "").matches(".*\\{\"id\":\"" + id + "\",\"status\":404.*\"other\",\"status\":301.*"));

            screen.findViewById(com.norvanex.modulefunc.R.id.tv_clear).performClick();
            // Clearing writes an empty string. The default of null makes a missing write fail
            // instead of passing.
            assertEquals("", PrefsUtils.getString("LIANTONGLVXINXI", null));
            assertTrue(posted.get(posted.size() - 1) instanceof AddLocalEvent);
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void linkCheckClosesWhenTheBookmarkHasNoCheck() {
        String id = String.valueOf(BookmarkDao.insertBookmark("Page", "https://page.example/", "0", null, null));
        PrefsUtils.putString("LIANTONGLVXINXI", BrowserState.getInstance().getGson().toJson(List.of(new BookNetItem("other", 200, 0))));
        // No stored entry matches this bookmark's id, so the screen is already finishing once
        // setup() returns.
        assertTrue(Robolectric.buildActivity(NetCodeDetailActivity.class, new Intent().putExtra("id", id)).setup().get().isFinishing());
    }

    @Test
    public void apkIsCopiedToATempFileAndHandedToTheInstaller() throws Exception {
        ApkInstallActivity screen = Robolectric.buildActivity(ApkInstallActivity.class, apkIntent("app.apk")).setup().get();
        // The screen shows a toast after it opens. Waiting for it makes sure the screen has
        // finished its start before the install button is pressed.
        Waits.until(() -> ShadowToast.getLatestToast() != null);

        screen.findViewById(com.norvanex.moduleuser.R.id.tv_install).performClick();
        // A one-element array carries the value out of the lambda, which cannot assign a local
        // variable.
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, started[0].getAction());
        File[] temps = new File(FontFileUtil.getDefaultPath()).listFiles((dir, name) -> name.startsWith("temp_") && name.endsWith(".apk"));
        // Exactly one temp_*.apk is expected. It holds the same four bytes, and the installer
        // intent's URI ends with its name.
        assertEquals(1, temps.length);
        assertArrayEquals(new byte[]{'P', 'K', 3, 4}, Files.readAllBytes(temps[0].toPath()));
        assertTrue(started[0].getData().toString().endsWith(temps[0].getName()));
    }

    @Test
    public void apkKeptAsDotOneGoesStraightToTheInstallerAndTheScreenCloses() throws Exception {
        Intent view = apkIntent("app.apk.1");
        ActivityController<ApkInstallActivity> controller = Robolectric.buildActivity(ApkInstallActivity.class, view).setup();
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        // A file ending in .apk.1 is handed on unchanged, without any click: the installer gets
        // the very URI the screen received.
        assertEquals(view.getData(), started[0].getData());
        // Closing happens on a delay, so three seconds of main-looper time are run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(controller.get().isFinishing());
    }
}
