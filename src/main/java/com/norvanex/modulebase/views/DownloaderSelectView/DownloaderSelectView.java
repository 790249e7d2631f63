/*
 * Lists the installed apps that can handle a VIEW intent in a horizontal row, with the most
 * recently picked apps first. The pick history is a comma-joined list of package names in private
 * shared preferences. Each pick moves its package to the front and saves the list, and loading
 * sorts by that list. The adapter is built once during construction, when the URL and click
 * listener are still unset, so the setters push later values into it. setPackName marks a
 * selection, and notifyDatachange redraws it.
 */
package com.norvanex.modulebase.views.DownloaderSelectView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulebase.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloaderSelectView extends LinearLayout {

    private static final String PREF_NAME = "preferred_downloaders";
    private static final String KEY_ORDER = "downloader_order";

    private Context context;
    private String downloadUrl;


    private RecyclerView recyclerView;
    private DownloaderAdapter adapter;
    private OnDownloaderClickListener clickListener;
    private List<ResolveInfo> appList = new ArrayList<>();

    public DownloaderSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Returns a mutable list because callers remove and insert entries. The empty check matters
     * because splitting "" would yield one empty entry rather than an empty list.
     */
    private List<String> getSavedDownloaderOrder() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_ORDER, "");
        if (saved.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_downloader_select, this, true);
        recyclerView = findViewById(R.id.downloaderRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        loadDownloaders();
    }

    private void loadDownloaders() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("http://example.com/test.apk"), "*/*");
        List<ResolveInfo> all = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);

        List<String> order = getSavedDownloaderOrder();

        // Previously picked downloaders first, unknown ones last
        Collections.sort(all, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                String pkgA = a.activityInfo.packageName;
                String pkgB = b.activityInfo.packageName;
                // Example: with a saved order of [b, a], b ranks 0, a ranks 1 and an unlisted c
                // ranks MAX_VALUE. The sort is stable, so unlisted apps keep their query order,
                // and Integer.compare avoids the overflow that subtracting MAX_VALUE would cause.
                int idxA = order.indexOf(pkgA);
                int idxB = order.indexOf(pkgB);
                idxA = idxA == -1 ? Integer.MAX_VALUE : idxA;
                idxB = idxB == -1 ? Integer.MAX_VALUE : idxB;
                return Integer.compare(idxA, idxB);
            }
        });

        // The list is refilled in place because this same instance is handed to the adapter.
        appList.clear();
        appList.addAll(all);

        adapter = new DownloaderAdapter(context, appList, downloadUrl, new DownloaderAdapter.OnDownloaderPickedListener() {
            @Override
            public void onDownloaderPicked(String pkg) {
                // Rereads the preferences so each pick builds on the latest saved order. Removing
                // before inserting at index 0 keeps each package once. Example: [a, b, c] with c
                // picked becomes [c, a, b]. The on-screen order changes only on the next load.
                List<String> current = getSavedDownloaderOrder();
                current.remove(pkg);
                current.add(0, pkg);
                saveDownloaderOrder(current);
            }
        });
        adapter.setOnDownloaderClickListener(clickListener);
        recyclerView.setAdapter(adapter);
    }

    private void saveDownloaderOrder(List<String> packageList) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // apply writes asynchronously; getSavedDownloaderOrder reads the joined string back by
        // splitting on commas.
        prefs.edit().putString(KEY_ORDER, TextUtils.join(",", packageList)).apply();
    }

    public void notifyDatachange() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void setDownloadUrl(String str) {
        this.downloadUrl = str;
        if (adapter != null) {
            adapter.setUrl(str);
        }
    }

    public void setOnDownloaderClickListener(OnDownloaderClickListener listener) {
        this.clickListener = listener;
        if (adapter != null) {
            adapter.setOnDownloaderClickListener(listener);
        }
    }

    /**
     * The adapter always exists once construction finishes, because init builds it. The second
     * argument is compared with each row's loaded label.
     */
    public void setPackName(String packName, String className) {
        adapter.setSelection(packName, className);
    }

    public interface OnDownloaderClickListener {
        void onDownloaderClick(String packageName, String className);
    }

}
