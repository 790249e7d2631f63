package com.norvanex.modulefunc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.ui.tabs.LocalTabsFragment;

/**
 * The tab overview: the tab page (LocalTabsFragment) over the screen, with the open tabs and the
 * current page's snapshot. pin() lays the last snapshot over the screen until it is tapped.
 */
public class TabPageNavigator {
    /** Told the position of the tab chosen on the tab page. */
    public interface PositionListener {
        void onPosition(int index);
    }

    private static TabPageNavigator instance;
    private final Activity activity;
    private Bitmap snapshot;
    /** The tab page and what holds it, while it shows. */
    private LocalTabsFragment tabsPage;
    private FrameLayout page;

    private TabPageNavigator(Activity activity) {
        this.activity = activity;
    }

    public static synchronized TabPageNavigator getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new TabPageNavigator(activity);
        }
        return instance;
    }

    /** Takes the tab page away and forgets the navigator of the screen, so the page is built anew. */
    public static synchronized void reset(Context context) {
        if (instance != null && instance.activity == context) {
            instance.dismiss();
            instance = null;
        }
    }

    /**
     * path: where the snapshot is (or will be) saved; bitmap: the snapshot itself, null to read it
     * from path. Both null: no picture.
     */
    public void show(String path, Bitmap bitmap) {
        snapshot = bitmap != null ? bitmap : path == null ? null : BitmapFactory.decodeFile(path);
        dismiss();
        page = new FrameLayout(activity);
        page.setId(View.generateViewId());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabsPage = new LocalTabsFragment(activity, path, bitmap);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(page.getId(), tabsPage)
                .commitNowAllowingStateLoss();
    }

    /** Takes the tab page away. */
    public void dismiss() {
        if (page == null) {
            return;
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().remove(tabsPage)
                .commitNowAllowingStateLoss();
        ((ViewGroup) page.getParent()).removeView(page);
        page = null;
    }

    /** Shows the screen's tabs anew on the tab page, while it shows (a tab was added there). */
    public void reloadTabs() {
        if (page != null) {
            tabsPage.reloadTabs(null, null, null);
        }
    }

    /** Pins the last snapshot over the screen, a third of its width; a tap takes it away. */
    public void pin() {
        if (snapshot == null) {
            return;
        }
        dismiss();
        ImageView pinned = new ImageView(activity);
        pinned.setImageBitmap(snapshot);
        pinned.setAdjustViewBounds(true);
        ViewGroup root = activity.findViewById(android.R.id.content);
        pinned.setOnClickListener(v -> root.removeView(pinned));
        root.addView(pinned, new FrameLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }
}
