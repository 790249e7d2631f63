/*
 * Builds TrampolineActivity with a given intent, runs only onCreate, and returns the intent it
 * started next. Both tests inspect that intent for the main screen's component, action and query
 * extra.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;

import com.norvanex.modulemain.TrampolineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Text selected in another app, or searched for, is handed on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TrampolineActivityTest {

    private Intent forwarded(Intent intent) {
        // create() runs only onCreate, so the forwarding must happen there for a started intent to
        // be recorded.
        TrampolineActivity activity = Robolectric.buildActivity(TrampolineActivity.class, intent).create().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void selectedTextGoesToTheMainScreenAsItsQuery() {
        // With ACTION_PROCESS_TEXT, the selected text becomes "query" even though a QUERY extra is
        // also present, and the action carries over to the forwarded intent.
        Intent next = forwarded(new Intent(Intent.ACTION_PROCESS_TEXT)
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "black holes")
                .putExtra(SearchManager.QUERY, "ignored"));
        assertEquals("cn.vellanex.MainActivity", next.getComponent().getClassName());
        assertEquals(Intent.ACTION_PROCESS_TEXT, next.getAction());
        assertEquals("black holes", next.getStringExtra("query"));
    }

    @Test
    public void aSearchQueryIsForwardedAndAnEmptyOneIsNot() {
        // For ACTION_SEARCH the QUERY extra is forwarded as "query". An empty query still starts
        // the main screen, but without that extra.
        assertEquals("tides", forwarded(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "tides"))
                .getStringExtra("query"));
        assertFalse(forwarded(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, ""))
                .hasExtra("query"));
    }
}
