/*
 * A Robolectric shadow for WebView that answers find-in-page from the static text: it counts
 * literal matches, cycles the active match and sends each result to the registered find listener.
 */
package com.ktllq.play;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** A WebView whose page reads {@link #text}: finding in it reports matches as a real page would. */
@Implements(WebView.class)
public class FindingWebView extends ShadowWebView {
    static String text = "";
    private WebView.FindListener listener;
    private int matches;
    private int active;

    @Implementation
    protected void setFindListener(WebView.FindListener findListener) {
        listener = findListener;
    }

    @Implementation
    protected void findAllAsync(String find) {
        // Splitting on the quoted term with limit -1 keeps trailing empty pieces, so pieces minus
        // one is the count: "abab" searched for "ab" splits into three pieces, giving two matches.
        matches = find.isEmpty() ? 0 : text.split(java.util.regex.Pattern.quote(find), -1).length - 1;
        active = 0;
        report();
    }

    @Implementation
    protected void findNext(boolean forward) {
        // Backward adds matches minus one: with 3 matches and active 0, the result is (0+2)%3,
        // which is 2.
        active = matches == 0 ? 0 : (active + (forward ? 1 : matches - 1)) % matches;
        report();
    }

    @Implementation
    protected void clearMatches() {
        matches = 0;
    }

    private void report() {
        if (listener != null) {
            listener.onFindResultReceived(active, matches, true);
        }
    }
}
