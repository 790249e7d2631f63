package app.bookmark.importer;

import com.norvanex.modulebase.events.HomeHistoryBean;

import java.util.ArrayList;
import java.util.Locale;

import search.SearchHistoryDb;

/**
 * The search history as the search boxes show it: read once from SearchHistoryDb and kept until
 * refresh(), oldest first.
 */
public class HistoryManager {
    public interface Callback {
        void onResult(String word, ArrayList<HomeHistoryBean> historyBeans, int num);
    }

    private static final HistoryManager instance = new HistoryManager();
    private ArrayList<HomeHistoryBean> entries;

    public static HistoryManager getInstance() {
        return instance;
    }

    /** Drops what is kept, so that the next query reads the store again. */
    public synchronized void refresh() {
        entries = null;
    }

    /** The entries that contain the word (all of them for an empty word). */
    public synchronized void query(String word, Callback callback) {
        if (entries == null) {
            entries = new ArrayList<>();
            for (String keyword : SearchHistoryDb.getAll()) {
                entries.add(new HomeHistoryBean(keyword, ""));
            }
        }
        ArrayList<HomeHistoryBean> found = new ArrayList<>();
        String lower = word == null ? "" : word.toLowerCase(Locale.ROOT);
        for (HomeHistoryBean entry : entries) {
            if (entry.name.toLowerCase(Locale.ROOT).contains(lower)) {
                found.add(entry);
            }
        }
        callback.onResult(word, found, found.size());
    }

    public synchronized void delete(HomeHistoryBean entry) {
        if (entries != null) {
            entries.remove(entry);
        }
    }
}
