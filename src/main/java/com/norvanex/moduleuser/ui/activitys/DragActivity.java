package com.norvanex.moduleuser.ui.activitys;

/**
 * The home page's bookmarks (its go_book link): the bookmark list of BookmarksHistoryActivity; a
 * tap opens the bookmark in the main screen.
 */
public class DragActivity extends BookmarksHistoryActivity {
}
