package com.norvanex.modulefunc.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvanex.modulebase.events.HomeActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import browser.AdManager;
import browser.BrowserActivity;
import layers.LayerFactory;
import per.goweii.anylayer.dialog.DialogLayer;

/**
 * The tab overview: the current page's snapshot above the list of open pages; tapping a page goes
 * to it. pin() lays the last snapshot over the screen until it is tapped.
 */
public class TabPageNavigator {
    private static TabPageNavigator instance;
    private final Activity activity;
    private Bitmap snapshot;
    private DialogLayer overview;

    private TabPageNavigator(Activity activity) {
        this.activity = activity;
    }

    public static synchronized TabPageNavigator getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new TabPageNavigator(activity);
        }
        return instance;
    }

    /**
     * path: where the snapshot is (or will be) saved; bitmap: the snapshot itself, null to read it
     * from path. Both null: no picture.
     */
    public void show(String path, Bitmap bitmap) {
        snapshot = bitmap != null ? bitmap : path == null ? null : BitmapFactory.decodeFile(path);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (snapshot != null) {
            ImageView picture = new ImageView(activity);
            picture.setImageBitmap(snapshot);
            picture.setAdjustViewBounds(true);
            picture.setMaxHeight(activity.getResources().getDisplayMetrics().heightPixels / 3);
            content.addView(picture);
        }
        ArrayList<String> titles = new ArrayList<>();
        for (AdManager page : ((BrowserActivity) activity).getBlockEngine().getTabs()) {
            titles.add(page.getTitle() != null ? page.getTitle() : String.valueOf(page.getUrl()));
        }
        ListView pages = new ListView(activity);
        pages.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        pages.setOnItemClickListener((parent, view, position, id) -> {
            overview.dismiss();
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, "" + position));
        });
        content.addView(pages);
        overview = LayerFactory.createDialog(activity).contentView(content).gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#370C0C0C"));
        overview.show();
    }

    /** Pins the last snapshot over the screen, a third of its width; a tap takes it away. */
    public void pin() {
        if (snapshot == null) {
            return;
        }
        if (overview != null) {
            overview.dismiss();
        }
        ImageView pinned = new ImageView(activity);
        pinned.setImageBitmap(snapshot);
        pinned.setAdjustViewBounds(true);
        ViewGroup root = activity.findViewById(android.R.id.content);
        pinned.setOnClickListener(v -> root.removeView(pinned));
        root.addView(pinned, new FrameLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }
}
