/*
 * Robolectric tests that launch the main activity, open Settings from its menu grid, and follow
 * each started intent into the settings screens, checking what the settings change in the main
 * screen, the database or the files. State is shared through fields in a fixed order: open() sets
 * controller and main, next() builds the newest started screen and points list at its lv_settle,
 * and click() acts on that list. So a test calls open(), then openSettings(), then alternates
 * click() and next(). Before each test an AppServer starts. Afterwards the activity is torn down,
 * the server is stopped and the static DownloadDialog.instance is cleared.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.liulishuo.okdownload.OkDownload;
import com.norvanex.modulebase.beans.MenuItemBean;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.HomeActivityEvent;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import app.db.HistoryDao;
import app.download.DownloadDialog;
import appserver.AppServer;
import browser.ui.activities.SettingsActivity;
import browser.ui.activities.settle.AboutSettleActivity;
import browser.ui.activities.settle.BackupSettleActivity;
import browser.ui.activities.settle.DownloadSettleActivity;
import browser.ui.activities.settle.FirefoxSettleActivity;
import browser.ui.activities.settle.ObsessionSettleActivity;
import browser.ui.activities.settle.PassWordRainsActivity;
import browser.ui.activities.settle.SearchSettleActivity;
import browser.ui.activities.settle.StyleSettleActivity;
import browser.ui.activities.settle.VideoSettleActivity;
import browser.ui.activities.settle.WebSettleActivity;
import cn.vellanex.MainActivity;

/** The settings, reached from the main screen's menu, and what they set reaching the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReachTest {
    private AppServer server;
    /**
     * Stays null in a test that never calls open(), which is why stop() checks it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Replaced on every next() call, so click() always targets the settings screen opened most
     * recently.
     */
    private ListView list;

    @Before
    public void start() throws Exception {
        server = AppUnderTest.startServer();
    }

    @After
    public void stop() {
        if (controller != null) {
            // Walks the activity through pause, stop and destroy so nothing from it runs into the
            // next test.
            controller.pause().stop().destroy();
        }
        server.stop();
        // A static field outlives the activity. Clearing it stops a later test from seeing this
        // test's download dialog.
        DownloadDialog.instance = null;
    }

    /** Starts the launcher activity through its intent, as Android does. */
    private void open() {
        controller = AppUnderTest.launch();
        main = controller.get();
    }

    /** Menu, then its Settings entry (action 8): the screen that starts. */
    private SettingsActivity openSettings() throws Exception {
        main.findViewById(R.id.bar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.reside_grid);
        // Scans every grid entry without breaking. If no entry has id 8, no screen starts and
        // next() fails.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            MenuItemBean item = (MenuItemBean) grid.getAdapter().getItem(i);
            if (item.getId() == 8) {
                // Guards the id-to-entry mapping: the entry with id 8 must be titled "Settings".
                assertEquals("Settings", item.getTitle());
                grid.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return next(SettingsActivity.class);
    }

    /** Starts the screen started last, as Android would, once it is of the given type. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // Takes the next intent recorded on the main activity. If none was started, the intent is
        // null and this throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the screen with the recorded intent so its extras reach it, then waits until its
        // settings list has rows.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        list = screen.findViewById(R.id.lv_settle);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    private void click(int id) {
        AppUnderTest.clickSettleRow(list, id);
    }

    private static void choose(int index) {
        // The first idle shows the dialog. The idle after the click runs the work the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if there is none.
     * A view that is not a ViewGroup fails the loop condition at once.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static int count(Cursor cursor) {
        // Try-with-resources closes the cursor after counting, so callers can pass a query result
        // inline.
        try (Cursor rows = cursor) {
            return rows.getCount();
        }
    }

    @Test
    public void menuSettingsOpensTheSettingsWhoseRowsOpenTheirScreens() throws Exception {
        open();
        openSettings();
        // Map.of gives no iteration order. Each row is clicked and checked against the next
        // started activity on its own, so the order does not matter.
        Map<Integer, Class<?>> screens = Map.of(310, StyleSettleActivity.class, 302, SearchSettleActivity.class,
                300, WebSettleActivity.class, 306, DownloadSettleActivity.class, 102, PassWordRainsActivity.class,
                343, FirefoxSettleActivity.class, 100, VideoSettleActivity.class, 329, BackupSettleActivity.class,
                382, AboutSettleActivity.class);
        for (Map.Entry<Integer, Class<?>> row : screens.entrySet()) {
            click(row.getKey());
            assertEquals(row.getValue().getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The download dialog's settings button opens them too.
        main.showDownloadFallback("https://files.example/a.zip", "", "", "", 0, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The settings button in the download dialog leads to the same SettingsActivity.
        main.findViewById(R.id.iv_mysettle).performClick();
        next(SettingsActivity.class);
    }

    /** Web settings, the history days row (624): keeps history for the days given, then starts again. */
    private void keepHistoryFor(String days) throws Exception {
        openSettings();
        click(300);
        next(WebSettleActivity.class);
        click(624);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt's EditText is found by searching the dialog's view tree.
        input(dialog.getWindow().getDecorView()).setText(days);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retention rule is checked on a new start, so the activity is destroyed and opened
        // again. This replaces controller and main.
        controller.pause().stop().destroy();
        open();
    }

    @Test
    public void historyOlderThanTheDaysSetIsGoneAtTheNextStart() throws Exception {
        // One day is 86,400,000 ms. The long literal keeps the multiplication from overflowing
        // int.
        long day = 24L * 3600 * 1000;
        HistoryDao.insertHistoryAt("Old news", "https://news.example/old", "", System.currentTimeMillis() - 10 * day);
        HistoryDao.insertHistoryAt("Week news", "https://news.example/week", "", System.currentTimeMillis() - 3 * day);
        HistoryDao.insertHistoryAt("Today news", "https://news.example/today", "", System.currentTimeMillis());
        open();
        // A hundred years is more seconds than an int holds.
        keepHistoryFor("36500");
        // With 36500 days, 36500 × 86400 = 3,153,600,000 seconds, which is above 2,147,483,647,
        // yet the 10-day-old entry must survive.
        assertEquals(1, count(HistoryDao.search("news.example/old")));
        assertEquals(1, count(HistoryDao.search("news.example/today")));

        keepHistoryFor("7");
        // With 7 days, the 10-day-old entry is deleted while the 3-day-old and today's entries
        // stay.
        assertEquals(0, count(HistoryDao.search("news.example/old")));
        assertEquals(1, count(HistoryDao.search("news.example/week")));
        assertEquals(1, count(HistoryDao.search("news.example/today")));
    }

    @Test
    public void aFontAndATextSizeChosenInTheWebSettingsApplyToTheNextPage() throws Exception {
        RuntimeEnvironment.setFontScale(1.5f);
        open();
        openSettings();
        click(300);
        WebSettleActivity web = next(WebSettleActivity.class);
        Uri file = Uri.parse("content://fonts.example/doc/Round.ttf");
        // Gives the picked content URI three bytes to read, so the font can be copied without a
        // real provider.
        shadowOf(web.getContentResolver()).registerInputStream(file, new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        click(625);
        // Choosing index 1 starts a picker for a result. The test answers that same intent with
        // the registered URI.
        choose(1);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        Waits.until(() -> "Round.ttf".equals(((SettleActivityBean) list.getAdapter().getItem(AppUnderTest.settleRow(list, 625))).getStatus()));
        WebView page = (WebView) main.getCurrentWeb().getView();
        // A system font scale of 1.5 shows up as a text zoom of 150 while text still follows the
        // system size.
        assertEquals(150, page.getSettings().getTextZoom());
        // Text no longer follows the system's size.
        click(623);

        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, "https://news.example/story"));
        // Calls the client's onPageFinished directly, so the page-finish handling runs for the new
        // address.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://news.example/story");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("font-family:Customized"));
        assertEquals(100, page.getSettings().getTextZoom());
    }

    @Test
    public void aDownloadGoesToTheFolderChosen() throws Exception {
        String url = server.getBaseUrl() + "/files/report.txt";
        // The served body "the report" is 10 characters, which matches the size passed to
        // showDownloadFallback and the file length checked at the end.
        AppUnderTest.keep(url, "the report");
        open();
        openSettings();
        click(306);
        DownloadSettleActivity downloads = next(DownloadSettleActivity.class);
        click(307);
        choose(1);
        // The tree URI percent-decodes to primary:Download/Sub. The save directory is expected to
        // end with Download/Sub.
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FSub");
        shadowOf(downloads).receiveResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), Activity.RESULT_OK, new Intent().setData(folder));
        Waits.until(() -> main.getSaveDir().endsWith("Download/Sub"));

        // The app sets up its downloader in the background, shortly after it starts.
        Waits.until(() -> {
            try {
                // OkDownload.with() throws IllegalStateException until the downloader is set up,
                // so that exception counts as not ready yet.
                return OkDownload.with() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
        main.showDownloadFallback(url, "", "", "text/plain", 10, "report.txt", "");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ml_download).performClick();
        // The wait ends on the completion toast for report.txt, and only then is the file size
        // read.
        Waits.until(() -> ShadowToast.showedToast(main.getString(com.norvanex.modulemain.R.string.download_done, "report.txt")));
        assertEquals(10, new File(Environment.getExternalStorageDirectory(), "Download/Sub/report.txt").length());
    }

    @Test
    public void aSettingChangedWhileTheMainScreenIsOpenReachesIt() throws Exception {
        open();
        openSettings();
        click(96);
        next(ObsessionSettleActivity.class);
        click(379);
        choose(1);
        // Index 1 of row 379 applies landscape orientation to the main activity that is already
        // open.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    }

    @Test
    public void theAccountButtonOfTheLinkedServicesTellsThatSigningInIsNotAvailable() throws Exception {
        open();
        openSettings();
        click(343);
        // The account button is found on the linked-services screen by its tv_login id.
        next(FirefoxSettleActivity.class).findViewById(com.norvanex.modulefunc.R.id.tv_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(com.norvanex.modulemain.R.string.account_sign_in_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFolderPickedFromTheDownloadDialogBecomesItsFolder() throws Exception {
        open();
        main.showDownloadFallback("https://files.example/a.zip", "", "", "", 0, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mml_path).performClick();
        choose(1);
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FPicked");
        // The folder picker started by the dialog is answered through the main activity, and the
        // chosen path appears in tv_path.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(folder));
        assertTrue(((TextView) main.findViewById(R.id.tv_path)).getText().toString().endsWith("Download/Picked"));
    }

    @Test
    public void closingAllTabsKeepsTheCurrentOneWhenTheSettingsSaySo() throws Exception {
        open();
        openSettings();
        click(96);
        next(ObsessionSettleActivity.class);
        click(406);
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLADDTAB, "https://news.example/a"));
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLADDTAB, "https://news.example/b"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two added tabs plus the starting tab make 3.
        assertEquals(3, main.getBlockEngine().getTabs().size());
        Object current = main.getCurrentWeb();
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CLEARTAB, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.getBlockEngine().getTabs().size());
        // Identity, not equality: after clearing, the one remaining tab must be the very object
        // that was current before.
        assertTrue(current == main.getCurrentWeb());
    }
}
