/*
 * Robolectric tests of the GeckoView side of the main screen. They cover which installed
 * extensions are enabled at start-up, installing the ad-block extension from the version answer,
 * skipping older versions, sending extension downloads to the download store or the download
 * dialog, the service's frozen event, and password rows. open() builds the main screen.
 * restartWith installs zip packages that xpi() writes, then rebuilds the screen so its start-up
 * logic finds them installed. until() lets background threads run in real time while advancing the
 * main looper's clock.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.liulishuo.okdownload.OkDownload;
import com.norvanex.geckomainbase.MyService;
import com.norvanex.geckomainbase.PwAdapter;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.ConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.Autocomplete;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;
import org.mozilla.geckoview.WebRequest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.db.DownloadDb;
import app.download.DownloadDialog;
import appserver.AppServer;
import cn.vellanex.MainActivity;
import prefs.PrefsUtils;

/** The engine side of the main screen: the extensions its runtime holds, installs and downloads. */
@RunWith(RobolectricTestRunner.class)
public class GeckoSideTest {
    /**
     * The id under which the version-check answer's package is installed and looked up.
     */
    private static final String FOX = "{531906d3-e22f-4a6c-a102-8057b88a1a63}";
    private AppServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = AppUnderTest.startServer();
    }

    @After
    public void stop() {
        // Clears the static dialog reference so a dialog left by one test is not seen by the next.
        DownloadDialog.instance = null;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private MainActivity open() {
        // setup() takes the activity through create, start and resume; the idle after it runs work
        // posted during start-up.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 300 rounds, each sleeping 20 ms and advancing the looper 100 ms: at most
        // about 6 s of real time and 30 s of looper time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is checked once more after the loop, so a timeout fails with this message.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** An extension's package (a zip with its manifest), as a file: address. */
    private static String xpi(String id, String version) throws Exception {
        File file = File.createTempFile("ext", ".xpi");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            // The manifest's gecko id is the id that installed() later matches on, and its version
            // becomes metaData.version.
            zip.write(("{\"name\":\"" + id + "\",\"version\":\"" + version
                    + "\",\"browser_specific_settings\":{\"gecko\":{\"id\":\"" + id + "\"}}}").getBytes(StandardCharsets.UTF_8));
        }
        return file.toURI().toString();
    }

    private WebExtensionController extensions() {
        return main.getGeckoRuntime().getWebExtensionController();
    }

    private WebExtension installed(String id) {
        // A one-element array lets the lambda store its result. Null means the callback saw no
        // extension with that id.
        WebExtension[] found = {null};
        extensions().list().accept(list -> list.stream().filter(e -> e.id.equals(id)).forEach(e -> found[0] = e));
        return found[0];
    }

    /** Starts the screen again with the extensions installed in the app's runtime. */
    private void restartWith(String... ids) throws Exception {
        open();
        for (String id : ids) {
            extensions().install(xpi(id, "1.0"));
        }
        // Waits only until the last id in the list is installed.
        until(() -> installed(ids[ids.length - 1]) != null);
        // Destroying and reopening the screen reruns its start-up handling with the extensions
        // already in the runtime.
        controller.pause().stop().destroy();
        open();
    }

    private String currentPage() {
        return shadowOf((WebView) main.getCurrentWeb().getView()).getLastLoadedUrl();
    }

    @Test
    public void theExtensionsTheRuntimeHoldsGetTheirStatesAtTheStart() throws Exception {
        // Night mode is set before start-up so that the night reader is enabled.
        BaseApplication.getAppContext().nightMode = true;
        // Maps the home extension's id to a page inside that extension, which start-up opens and
        // uses as the home address.
        PrefsUtils.putString("PLUGHOMEPATHS", "{\"home@norvanex.com\":\"home.html\"}");
        restartWith("openfresh@norvanex.com", "addon@darkreader.org", "home@norvanex.com");
        WebExtension home = installed("home@norvanex.com");
        // The refresh extension is off unless chosen (FRESHMODE), the night reader follows night mode,
        // and the extension with a home page opens it.
        until(() -> !installed("openfresh@norvanex.com").metaData.enabled
                && (home.metaData.baseUrl + "home.html").equals(currentPage()));
        assertTrue(installed("addon@darkreader.org").metaData.enabled);
        assertEquals(home.metaData.baseUrl + "home.html", ConfigManager.getInstance().getHomeUrl());
        assertNotNull(home.getDownloadDelegate());
    }

    @Test
    public void theRefreshExtensionChosenStaysOnAndNoUserExtensionCountsNone() throws Exception {
        PrefsUtils.putInt("FRESHMODE", 1);
        // getInt's default of 3 equals the stored value, so the wait passes only when start-up
        // resets the count to 0.
        PrefsUtils.putInt("PLUGMSGCOUNT", 3);
        restartWith("openfresh@norvanex.com", "addon@darkreader.org");
        until(() -> PrefsUtils.getInt("PLUGMSGCOUNT", 3) == 0);
        assertTrue(installed("openfresh@norvanex.com").metaData.enabled);
        // By day the night reader is turned off; the home page stays the app's own.
        assertFalse(installed("addon@darkreader.org").metaData.enabled);
        assertEquals("file:///android_asset/pages/homepage.html", ConfigManager.getInstance().getHomeUrl());
    }

    @Test
    public void theAdBlockActionInstallsAMissingExtensionFromTheServersAnswerAndOpensIt() throws Exception {
        // AppUnderTest.keep pairs the version-check address with this answer, which names a
        // version 1.2 package under the FOX id.
        AppUnderTest.keep(server.getBaseUrl() + "/crx/checkFoxVersion", "{\"version\":\"1.2\",\"url\":\"" + xpi(FOX, "1.2") + "\",\"flag\":0}");
        open();
        // The action event starts an install, during which a dialog shows; the block engine's
        // second tab marks that the extension was opened.
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "6"));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        until(() -> main.getBlockEngine().getTabs().size() == 2);
        WebExtension fox = installed(FOX);
        assertEquals("1.2", fox.metaData.version);
        // The dialog is gone once the install finishes, and the current page is the extension's
        // base address.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(fox.metaData.baseUrl, currentPage());

        // Ready now: the action opens it at once, with no second install.
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "6"));
        until(() -> main.getBlockEngine().getTabs().size() == 3);
        int[] count = {0};
        extensions().list().accept(list -> count[0] = list.size());
        // The runtime holds exactly one extension, so the second action opened the installed one
        // without installing it again.
        assertEquals(1, count[0]);
    }

    @Test
    public void aNewerVersionInstallsQuietlyAnOlderOneNot() throws Exception {
        AppUnderTest.keep(server.getBaseUrl() + "/crx/checkFoxVersion", "{\"version\":\"1.5\",\"url\":\"" + xpi("tools@example.org", "1.5") + "\"}");
        open();
        // The server offers 1.5. Asking for 1.10 installs nothing while 1.4 does, so versions
        // compare part by part as numbers: 5 is less than 10 but more than 4.
        main.installExtension("tools@example.org", "1.10", false, null);
        until(() -> !main.extensionLoading);
        assertNull(installed("tools@example.org"));
        main.installExtension("tools@example.org", "1.4", false, null);
        until(() -> installed("tools@example.org") != null);
        // No dialog appears, because the last argument false requests a quiet install.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anExtensionsDownloadGoesToTheDownloadList() throws Exception {
        String url = server.getBaseUrl() + "/files/guide.txt";
        // The test server answers the file address with "the guide".
        AppUnderTest.keep(server.getBaseUrl() + "/files/guide.txt", "the guide");
        restartWith("saver@norvanex.com");
        until(() -> installed("saver@norvanex.com").getDownloadDelegate() != null);
        // OkDownload.with() throws IllegalStateException until the library is set up, which the
        // wait treats as not ready yet.
        until(() -> {
            try {
                return OkDownload.with() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
        WebExtension saver = installed("saver@norvanex.com");
        assertNotNull(saver.getDownloadDelegate().onDownload(saver, new WebExtension.DownloadRequest(new WebRequest(url), null)));
        DownloadDb downloads = new DownloadDb(main);
        until(() -> downloads.findByUrl(url) != null);
        // The stored file name is the last segment of the address.
        assertEquals("guide.txt", downloads.findByUrl(url).getFileName());
    }

    @Test
    public void aDownloadTheAppCannotFetchIsOfferedInTheDownloadDialog() throws Exception {
        restartWith("saver@norvanex.com");
        WebExtension saver = installed("saver@norvanex.com");
        until(() -> saver.getDownloadDelegate() != null);
        // Nothing is served at missing.zip, so the app's fetch fails and the download dialog
        // offers the file instead.
        saver.getDownloadDelegate().onDownload(saver, new WebExtension.DownloadRequest(
                new WebRequest(server.getBaseUrl() + "/files/missing.zip"), null));
        until(() -> main.findViewById(R.id.down_name) != null);
        assertEquals("missing.zip", text(main.findViewById(android.R.id.content), R.id.down_name));
    }

    @Test
    public void theServiceTellsTheScreenItIsFrozenAfterAMinute() {
        // Removes a sticky event left by earlier tests, so the null check below sees only this
        // service's posting.
        EventBus.getDefault().removeStickyEvent(HomeActivityEvent.class);
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        // At 59 seconds no event exists. One more second posts a sticky event of type FROZZEN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(EventBus.getDefault().getStickyEvent(HomeActivityEvent.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeActivityEvent.Type.FROZZEN, EventBus.getDefault().getStickyEvent(HomeActivityEvent.class).getType());
        service.destroy();
    }

    @Test
    public void savedPasswordsShowMaskedUntilRevealedAndTheirMenuCopiesThem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Autocomplete.LoginEntry login = new Autocomplete.LoginEntry.Builder().origin("https://mail.example")
                .formActionOrigin("javascript:").username("ann").password("secret").build();
        // The list is mutable, and the third argument is null.
        PwAdapter adapter = new PwAdapter(activity, new ArrayList<>(Collections.singletonList(login)), null);
        View row = adapter.getView(0, null, null);
        assertEquals("https://mail.example", text(row, R.id.tv_url));
        assertEquals("s*****t", text(row, R.id.tv_pw));
        // While the password is masked, the more-actions button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.iv_more).getVisibility());

        // Adding position 0 to the show set and binding again with the same row reveals the
        // password and the button.
        adapter.getShowMap().add(0);
        adapter.getView(0, row, null);
        assertEquals("secret", text(row, R.id.tv_pw));
        row.findViewById(R.id.iv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item at index 2 puts the plain password on the clipboard.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("secret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
