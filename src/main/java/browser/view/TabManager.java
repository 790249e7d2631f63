/*
 * Keeps one find bar per activity. show builds the bar, ties its text box to the current page's
 * find-all search and its counter to the page's find listener, and places it in the content view
 * at the anchor's top. The previous/next buttons are left to the callback. Closing removes the
 * bar, and the close button also clears the page's listener.
 */
package browser.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvanex.modulemain.R;

import app.util.ListViewUtils;
import browser.AdManager;
import browser.BrowserActivity;

/**
 * The find-in-page bar: what is typed is searched for in the current page; the bar shows which
 * match is current and steps through them.
 */
public class TabManager {
    public interface FindCallback {
        void dismiss();

        void last();

        void next();
    }

    private static TabManager instance;
    private final Activity activity;
    private View bar;

    private TabManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new instance is made whenever the context is not the held activity, so the bar is never
     * laid into an old activity. The context must be an Activity or the cast fails.
     */
    public static synchronized TabManager getInstance(Context context) {
        if (instance == null || instance.activity != context) {
            instance = new TabManager((Activity) context);
        }
        return instance;
    }

    /** Lays the bar over the top of the anchor (the page area). */
    public void show(View anchor, FindCallback callback) {
        // Removes any bar still showing, so repeated calls never stack two bars.
        close();
        AdManager page = ((BrowserActivity) activity).getCurrentWeb();
        bar = LayoutInflater.from(activity).inflate(R.layout.find_bar, null);
        EditText input = bar.findViewById(R.id.et_find);
        TextView count = bar.findViewById(R.id.tv_count);
        // activeMatch counts from zero, so the first of three matches reads 1/3; no matches reads
        // 0/0.
        page.setFindListener((activeMatch, matches, isDone) ->
                count.setText(matches == 0 ? "0/0" : (activeMatch + 1) + "/" + matches));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search for the whole text, not just the changed part.
                page.findAllAsync(s.toString());
            }
        });
        bar.findViewById(R.id.tv_last).setOnClickListener(v -> callback.last());
        bar.findViewById(R.id.tv_next).setOnClickListener(v -> callback.next());
        bar.findViewById(R.id.tv_close).setOnClickListener(v -> {
            ListViewUtils.hideKeyboard(input);
            close();
            // Clearing the listener stops the page from writing counts into the removed bar's
            // counter.
            page.setFindListener(null);
            callback.dismiss();
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // getTop is the anchor's offset within its own parent, and the bar takes that same offset
        // inside the content view.
        params.topMargin = anchor.getTop();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bar, params);
        ListViewUtils.showKeyboard(input);
    }

    /**
     * Leaves the views alone when there is no bar or it is already detached, but always forgets
     * the bar.
     */
    private void close() {
        if (bar != null && bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        bar = null;
    }
}
