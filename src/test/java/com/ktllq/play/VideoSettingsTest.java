/*
 * Robolectric tests for the settings list of SettleFragment, hosted in a bare AppCompatActivity.
 * open() must run first: it fills the shared list field and waits until the adapter holds 20 rows.
 * row, status and click then find rows by id through AppUnderTest. The tests check row titles and
 * status texts, that a click on row 99 writes a boolean preference, and that the cast menu writes
 * PrefsUtils.DLNA_KEY.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norvanex.modulebase.beans.SettleActivityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.settle.SettleFragment;
import prefs.PrefsUtils;

/** The video settings list. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsTest {
    /**
     * Null until open() runs, so row, status and click all depend on open() having been called.
     */
    private ListView list;

    private void open() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettleFragment()).commitNow();
        list = activity.findViewById(R.id.lv_settle);
        // The adapter may not be filled yet when commitNow returns, so this polls while idling the
        // main looper and fails after 15 seconds if the count never reaches 20.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
    }

    private int row(int id) {
        // A negative position means the id matches no row, which fails here with the id in the
        // message instead of failing later on an index.
        int position = AppUnderTest.settleRow(list, id);
        if (position < 0) throw new AssertionError("no row " + id);
        return position;
    }

    private String status(int id) {
        // The row view is built fresh from the adapter with no view to recycle, so the text
        // reflects the adapter's current data, not a view drawn earlier.
        return ((TextView) list.getAdapter().getView(row(id), null, list).findViewById(R.id.tv_status)).getText().toString();
    }

    private void click(int id) throws Exception {
        AppUnderTest.clickSettleRow(list, id);
    }

    @Test
    public void showsItsRowsAndASwitchRowStoresItsValue() throws Exception {
        open();
        assertEquals("Cast to", ((SettleActivityBean) list.getAdapter().getItem(row(41))).getTitle());
        assertEquals("Ask each time", status(41));
        assertEquals("10", status(395));

        click(99);
        // The preference is checked right after the click, but the row's status text is only
        // awaited below, since the list may update later than the store.
        assertTrue(PrefsUtils.getBoolean("UP_CTROL_LIGHT_GETURE", false));
        Waits.until(() -> "0".equals(((SettleActivityBean) list.getAdapter().getItem(row(99))).getStatus()));
    }

    @Test
    public void theCastTargetMenuStoresTheChoiceAndAskEachTimeAsNone() throws Exception {
        open();
        click(41);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // A default of -1 makes the test fail if the choice at menu index 2 was never stored.
        assertEquals(2, PrefsUtils.getInt(PrefsUtils.DLNA_KEY, -1));
        Waits.until(() -> "System screen casting".equals(status(41)));

        click(41);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The default here is 0, not -1, so an absent key fails and only a stored -1 for the first
        // choice passes.
        assertEquals(-1, PrefsUtils.getInt(PrefsUtils.DLNA_KEY, 0));
    }
}
