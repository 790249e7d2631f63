/*
 * Boots the application that the manifest names and checks what its start-up sets up: the shared
 * app instance, registration on the default event bus, the video player's factory and source of
 * resume positions, and the download engine. Parts of that set-up finish off the main thread, so
 * each check first waits for a sign that its part is done. The second test posts toast events and
 * expects them drawn inside the current activity's content, unless the ALLTOASTUSESYS preference
 * asks for system toasts.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.file.CustomProcessFileStrategy;
import com.norvanex.modulebase.events.ShowToastMessageEvent;
import com.norvanex.modulemain.BrowserApp;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.db.PlayerHistoryDao;
import cn.vellanex.MainApp;
import prefs.PrefsUtils;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewManager;

/** The application as Android starts it from the manifest, and the work it does in the background. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromTheManifestAndInitialisesInTheBackground() throws Exception {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        assertEquals(app, BrowserApp.getInstance());
        // The app registering on the default bus is the sign this test waits for before it reads
        // what start-up configured.
        Waits.until(() -> EventBus.getDefault().isRegistered(app));
        assertTrue(VideoViewManager.getConfig().mPlayerFactory instanceof ExoMediaPlayerFactory);
        Waits.until(() -> builtDownloader() != null);
        assertTrue(builtDownloader().processFileStrategy() instanceof CustomProcessFileStrategy);

        // the player asks the play history for where to resume
        PlayerHistoryDao.saveHistory("clip", "https://v.example/clip.mp4", "https://v.example/");
        // The third argument, 4200, is what getSavedProgress must return for the same address; the
        // check does not look at 90000.
        PlayerHistoryDao.updatePosition("https://v.example/clip.mp4", 90000, 4200);
        assertEquals(4200, VideoViewManager.getConfig().mProgressManager.getSavedProgress("https://v.example/clip.mp4"));
    }

    @Test
    public void aToastEventShowsAsALayerOrAsASystemToast() throws Exception {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        Waits.until(() -> EventBus.getDefault().isRegistered(app));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        EventBus.getDefault().post(new ShowToastMessageEvent("Saved"));
        // Draining the main looper lets any work the event posted there run before the view tree
        // is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(activity.findViewById(android.R.id.content), "Saved"));

        PrefsUtils.putBoolean("ALLTOASTUSESYS", true);
        EventBus.getDefault().post(new ShowToastMessageEvent("Deleted"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(!showsText(activity.findViewById(android.R.id.content), "Deleted"));
    }

    /** The OkDownload the app built, read without letting OkDownload build a default one. */
    private static OkDownload builtDownloader() {
        // A missing or unreadable field fails the test with AssertionError, instead of reading as
        // a downloader that was never built.
        try {
            Field singleton = OkDownload.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            return (OkDownload) singleton.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the string.
     * contentEquals compares characters, so styled text matches too. A view that is neither a
     * TextView nor a group ends its branch with false.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
