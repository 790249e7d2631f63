/*
 * Builds a multi-choice dialog over the engines already shown, followed by the server's engines
 * that are not among them, with the shown ones ticked. build() must run before show(), because
 * show uses the builder that build makes. Sure hands the ticked engines to the listener in list
 * order. Cancel sends nothing, but ticks already toggled stay in the array.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.example.modulewebExposed.views.NewV2View;
import com.norvanex.modulebase.R;
import com.norvanex.modulefunc.beans.NewsV2Bean;

import java.util.ArrayList;

/**
 * Lets the user choose the search engines the search screen offers: those it offers now, ticked,
 * then those of the server's list that it lacks. Sure saves the ticked ones, in that order.
 */
public class EngineEditDialog {
    private final Context context;
    private final NewV2View.OnActionListener listener;
    private final ArrayList<NewsV2Bean> engines = new ArrayList<>();
    /**
     * Holds one flag per entry of engines, which the multi-choice listener keeps in step; its
     * length is fixed at construction.
     */
    private final boolean[] ticked;
    private AlertDialog.Builder builder;

    public EngineEditDialog(Context context, ArrayList<NewsV2Bean> shown, ArrayList<NewsV2Bean> all,
                            NewV2View.OnActionListener listener) {
        this.context = context;
        this.listener = listener;
        if (shown != null) {
            engines.addAll(shown);
        }
        // Only entries below shownCount came from shown, so only they start ticked. For example, 2
        // shown plus 3 server engines, one of them already shown, gives 4 entries with flags true,
        // true, false, false.
        int shownCount = engines.size();
        if (all != null) {
            for (NewsV2Bean engine : all) {
                boolean present = false;
                // Compares ids against every kept entry, including server entries already added,
                // so an id repeated within all is added only once.
                for (NewsV2Bean kept : engines) {
                    present |= kept.getId() == engine.getId();
                }
                if (!present) {
                    engines.add(engine);
                }
            }
        }
        ticked = new boolean[engines.size()];
        for (int i = 0; i < shownCount; i++) {
            ticked[i] = true;
        }
    }

    public void build() {
        String[] titles = new String[engines.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = engines.get(i).getTitle();
        }
        builder = new AlertDialog.Builder(context)
                .setMultiChoiceItems(titles, ticked, (dialog, which, isChecked) -> ticked[which] = isChecked)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    ArrayList<NewsV2Bean> saved = new ArrayList<>();
                    for (int i = 0; i < ticked.length; i++) {
                        if (ticked[i]) {
                            saved.add(engines.get(i));
                        }
                    }
                    listener.onSaved(saved);
                })
                .setNegativeButton(R.string.cancel, null);
    }

    /** cancelable: whether a tap beside the dialog closes it. */
    public void show(boolean cancelable) {
        builder.setCancelable(cancelable).show();
    }
}
