/*
 * Shows or hides the soft keyboard for a given input view through the system's input method
 * manager.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard for an input in a list or panel.
 */
public class ListViewUtils {
    public static void showKeyboard(View input) {
        // Focus comes first because the keyboard opens for the focused view; without focus the
        // show request can be ignored.
        input.requestFocus();
        ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View input) {
        ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
