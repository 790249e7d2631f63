package com.ktllq.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import android.widget.TextView;

import com.norvanex.modulebase.beans.AddLocalEvent;
import com.norvanex.modulebase.beans.BookNetItem;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.moduleuser.ui.NetCodeDetailActivity;
import com.norvanex.moduleuser.ui.activitys.ApkInstallActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db.BookmarkDao;
import app.util.BrowserState;
import appserver.AppServer;
import prefs.PrefsUtils;

import app.util.FontFileUtil;

/** The moduleuser screens: the search popup, the AI search, the APK installer, the link check and the settings dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(HomeActivityEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(AddLocalEvent event) {
        posted.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private static Intent apkIntent(String name) throws Exception {
        File apk = new File(FontFileUtil.getDefaultPath(), name);
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // The system hands an APK to the screen whose intent filter takes it.
        android.content.pm.ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo;
        view.setClassName(target.packageName, target.name);
        return view;
    }

    @Test
    public void linkCheckShowsTheBookmarksLastCheckChecksAgainAndClears() throws Exception {
        AppServer server = AppServer.start();
        try {
            String url = server.getBaseUrl() + "/gone";
            String id = String.valueOf(BookmarkDao.insertBookmark("Gone page", url, "0", null, null));
            PrefsUtils.putString("LIANTONGLVXINXI", BrowserState.getInstance().getGson().toJson(List.of(
                    new BookNetItem(id, 200, 0), new BookNetItem("other", 301, 0))));
            NetCodeDetailActivity screen = Robolectric.buildActivity(NetCodeDetailActivity.class,
                    new Intent().putExtra("id", id)).setup().get();
            TextView status = screen.findViewById(com.norvanex.modulefunc.R.id.tv_status);
            assertEquals("Gone page", ((TextView) screen.findViewById(com.norvanex.modulefunc.R.id.tv__Title)).getText().toString());
            assertEquals(url, ((TextView) screen.findViewById(com.norvanex.modulefunc.R.id.tv_intro)).getText().toString());
            assertEquals("#200", status.getText().toString());
            assertEquals(screen.getColor(com.norvanex.modulefunc.R.color.button_green), status.getCurrentTextColor());

            screen.findViewById(com.norvanex.modulefunc.R.id.tv_rechat).performClick();
            Waits.until(() -> status.getText().toString().equals("#404"));
            assertTrue(PrefsUtils.getString("LIANTONGLVXINXI", "").matches(".*\\{\"id\":\"" + id + "\",\"status\":404.*\"other\",\"status\":301.*"));

            screen.findViewById(com.norvanex.modulefunc.R.id.tv_clear).performClick();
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
        assertTrue(Robolectric.buildActivity(NetCodeDetailActivity.class, new Intent().putExtra("id", id)).setup().get().isFinishing());
    }

    @Test
    public void apkIsCopiedToATempFileAndHandedToTheInstaller() throws Exception {
        ApkInstallActivity screen = Robolectric.buildActivity(ApkInstallActivity.class, apkIntent("app.apk")).setup().get();
        Waits.until(() -> ShadowToast.getLatestToast() != null);

        screen.findViewById(com.norvanex.moduleuser.R.id.tv_install).performClick();
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, started[0].getAction());
        File[] temps = new File(FontFileUtil.getDefaultPath()).listFiles((dir, name) -> name.startsWith("temp_") && name.endsWith(".apk"));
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
        assertEquals(view.getData(), started[0].getData());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(controller.get().isFinishing());
    }
}
