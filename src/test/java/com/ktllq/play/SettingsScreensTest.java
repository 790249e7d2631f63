package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.norvanex.modulebase.beans.SettleActivityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import browser.ui.activities.settle.FoldDeviceActivity;
import browser.ui.activities.settle.ObsessionSettleActivity;
import browser.ui.activities.settle.VideoExoSettleActivity;
import browser.ui.activities.settle.VideoHelpSettleActivity;
import browser.ui.activities.settle.VideoSettleActivity;
import prefs.PrefsUtils;

/** The settings screens: each lists its rows, and its rows store what the rest of the app reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private ListView list;

    private <T extends Activity> T open(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type).setup().get();
        list = activity.findViewById(R.id.lv_settle);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return activity;
    }

    private int position(int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SettleActivityBean && ((SettleActivityBean) item).getId() == id) return i;
        }
        return -1;
    }

    private String status(int id) {
        return ((SettleActivityBean) list.getAdapter().getItem(position(id))).getStatus();
    }

    private void click(int id) {
        int position = position(id);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void obsessionSwitchStoresTheKeyTheAppsToastsReadAndTheOrientationMenuShowsItsChoice() throws Exception {
        Activity screen = open(ObsessionSettleActivity.class);
        assertEquals("1", status(350));
        click(350);
        assertTrue(PrefsUtils.getBoolean("ALLTOASTUSESYS", false));
        Waits.until(() -> "0".equals(status(350)));

        click(379);
        choose(1);
        assertEquals(1, PrefsUtils.getInt("DEVICEDIRECT", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        Waits.until(() -> "Landscape".equals(status(379)));
    }

    @Test
    public void foldChoiceStoresOff() throws Exception {
        open(FoldDeviceActivity.class);
        assertEquals("On", status(476));
        click(476);
        choose(1);
        assertFalse(PrefsUtils.getBoolean("FOLD_PAD", true));
        Waits.until(() -> "Off".equals(status(476)));
    }

    @Test
    public void videoScreenStartsThePlayerSettings() throws Exception {
        Activity screen = open(VideoSettleActivity.class);
        click(448);
        assertEquals(VideoExoSettleActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerSettingsStoreTheCastTargetTheVideoPageReadsAndThePlayerSwitchHidesItsRows() throws Exception {
        open(VideoExoSettleActivity.class);
        click(41);
        choose(2);
        assertEquals(2, PrefsUtils.getInt(PrefsUtils.DLNA_KEY, -1));

        click(309);
        Waits.until(() -> position(305) == -1 && "1".equals(status(309)));
        assertEquals(-1, position(41));
    }

    @Test
    public void mediaHelperSwitchHidesItsDisplayRow() throws Exception {
        open(VideoHelpSettleActivity.class);
        assertEquals("0", status(411));
        click(410);
        Waits.until(() -> position(411) == -1);
        assertFalse(PrefsUtils.getBoolean("MEDIAHELP", true));
    }
}
