package com.norvanex.moduleuser.ui.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ja.SidePanel;

/**
 * The bookmarks and history on a screen of their own (extra "history": open at the history);
 * opening an entry closes the screen.
 */
public class BookmarksHistoryActivity extends AppCompatActivity {
    protected SidePanel panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panel = new SidePanel(this) {
            @Override
            public void dismiss() {
                finish();
            }
        };
        setContentView(panel.getView());
        if (getIntent().getBooleanExtra("history", false)) {
            panel.showHistory();
        } else {
            panel.showBookmarks();
        }
    }
}
