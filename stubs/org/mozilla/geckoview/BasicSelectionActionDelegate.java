/*
 * Stand-in for GeckoView (a renderer; not rebuilt). The engine's own menu for selected text; the
 * plain renderer selects none.
 */
package org.mozilla.geckoview;

import android.app.Activity;

public class BasicSelectionActionDelegate implements GeckoSession.SelectionActionDelegate {
    public BasicSelectionActionDelegate(Activity activity) {
    }
}
