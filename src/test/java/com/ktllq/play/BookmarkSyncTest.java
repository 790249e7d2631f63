package com.ktllq.play;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import app.db.BookmarkDao;
import bookmark.sync.BookmarkSyncFragment;
import com.example.moduledatabase.sql.model.NewBookmarkBean;

/** The bookmark page of the main screen: the local bookmarks and their cloud backup and sync. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkSyncTest {
    private ListView list;

    private BookmarkSyncFragment showPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BookmarkSyncFragment fragment = new BookmarkSyncFragment();
        fragment.initialize();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        list = fragment.getView().findViewById(com.ktllq.play.R.id.lv_bookmarks);
        return fragment;
    }

    @Test
    public void thePageListsTheLocalBookmarks() {
        BookmarkDao.insertBookmark("News", "https://news.example/", "0", null, null);
        BookmarkDao.insertBookmark("Maps", "https://maps.example/", "0", null, null);
        showPage();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("https://maps.example/", ((NewBookmarkBean) list.getAdapter().getItem(1)).getUrl());
    }
}
