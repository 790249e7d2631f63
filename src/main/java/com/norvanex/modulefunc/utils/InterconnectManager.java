/*
 * Keeps one interconnect state per activity, where the online flag and the list of received texts
 * feed both the badge and the panel. prepare() restores the token, and open() adds the badge.
 * showMessage() and showOffline() update the flag or the list, then relabel the badge through
 * refreshBadge(). showPanel() rebuilds the panel over the same list, so new texts appear there
 * through its adapter. release() removes the views and drops the instance, so the next getInstance
 * builds a new one.
 */
package com.norvanex.modulefunc.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvanex.modulefunc.R;

import java.util.ArrayList;

import app.util.BrowserUtil;
import layers.LayerFactory;
import per.goweii.anylayer.dialog.DialogLayer;
import prefs.PrefsUtils;

/**
 * The interconnect with a linked computer: a small badge over the page while it runs, and a panel
 * with its state and what the computer sent (tap one to open it).
 */
public class InterconnectManager {
    private static InterconnectManager instance;
    private final Activity activity;
    /**
     * Holds the newest text first, with no duplicates; the panel's adapter wraps this same list,
     * so adding here and notifying the adapter is enough to refresh an open panel.
     */
    private final ArrayList<String> messages = new ArrayList<>();
    private boolean online = true;
    private TextView badge;
    private DialogLayer panel;
    private ArrayAdapter<String> adapter;

    private InterconnectManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * A call from a different activity replaces the instance, so the messages and badge belong to
     * one activity at a time.
     */
    public static synchronized InterconnectManager getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new InterconnectManager(activity);
        }
        return instance;
    }

    /** Takes up the token kept from the last link. */
    public void prepare() {
        // Only fills an empty token, so a token set earlier in this run wins over the saved one.
        if (TextUtils.isEmpty(ConfigKeys.token)) {
            ConfigKeys.token = PrefsUtils.getString("HULIANTOKEN", "");
        }
    }

    public boolean isConnected() {
        return !TextUtils.isEmpty(ConfigKeys.token);
    }

    /** Shows the badge over the page; tapping it opens the panel. */
    public void open() {
        // The badge is built and added once; later calls only relabel it.
        if (badge == null) {
            badge = new TextView(activity);
            badge.setBackgroundColor(Color.parseColor("#3F6FD8"));
            badge.setTextColor(Color.WHITE);
            badge.setPadding(24, 12, 24, 12);
            badge.setOnClickListener(v -> showPanel());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(badge, params);
        }
        refreshBadge();
    }

    public void showPanel() {
        // Each call builds a fresh panel and adapter, closing the earlier panel so only one shows.
        if (panel != null) {
            panel.dismiss();
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView state = new TextView(activity);
        state.setPadding(32, 32, 32, 16);
        state.setText(online ? R.string.interconnect_online : R.string.interconnect_offline);
        content.addView(state);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, messages);
        list.setAdapter(adapter);
        // Closes the panel, then opens the tapped text as an address.
        list.setOnItemClickListener((parent, view, position, id) -> {
            panel.dismiss();
            BrowserUtil.openUrl(activity, messages.get(position));
        });
        content.addView(list);
        panel = LayerFactory.createDialog(activity).contentView(content).gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#370C0C0C"));
        panel.show();
    }

    public void showOffline() {
        online = false;
        refreshBadge();
    }

    /** Takes what the computer sent (null: nothing new). */
    public void showMessage(String message) {
        online = true;
        // Example: with [a] held, receiving b gives [b, a] and the badge shows the online label
        // plus " (2)"; receiving a again adds nothing but still marks the link online.
        if (!TextUtils.isEmpty(message) && !messages.contains(message)) {
            messages.add(0, message);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        refreshBadge();
    }

    private void refreshBadge() {
        if (badge != null) {
            // The count is left off while the list is empty, so the badge then shows only the
            // state.
            badge.setText(activity.getString(online ? R.string.interconnect_online : R.string.interconnect_offline)
                    + (messages.isEmpty() ? "" : " (" + messages.size() + ")"));
        }
    }

    /** Ends the interconnect's views and forgets what was sent. */
    public void release() {
        if (badge != null) {
            ((ViewGroup) badge.getParent()).removeView(badge);
            badge = null;
        }
        if (panel != null) {
            panel.dismiss();
        }
        messages.clear();
        // Clearing the instance makes the next getInstance start afresh, even for the same
        // activity.
        instance = null;
    }
}
