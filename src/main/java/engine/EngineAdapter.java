/*
 * Shows each engine's title as a centred, padded text item. Tapping it opens, through BrowserUtil,
 * the engine's address prefix followed by the current page's search words, URL-encoded as UTF-8.
 * The tap does this only when the context is a BrowserActivity.
 */
package engine;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulenetrequest.model.SearchEnigneBean;

import java.net.URLEncoder;
import java.util.List;

import app.util.BrowserUtil;
import browser.BrowserActivity;

/**
 * A strip of engines; tapping one searches the current page's words with it.
 */
public class EngineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<SearchEnigneBean> engines;
    private final Context context;

    public EngineAdapter(List<SearchEnigneBean> engines, Context context) {
        this.engines = engines;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels, so at density 3.0 the padding is 36 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        name.setPadding(pad, pad, pad, pad);
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchEnigneBean engine = engines.get(position);
        ((TextView) holder.itemView).setText(engine.getTitle());
        // Any failure during the tap, such as a context that is not a BrowserActivity or null
        // words, is swallowed, and nothing opens.
        holder.itemView.setOnClickListener(v -> {
            try {
                String words = ((BrowserActivity) context).getCurrentWeb().getSearchTitle();
                // URLEncoder turns spaces into "+", so "a b" is sent as the prefix plus "a+b".
                BrowserUtil.openUrl(context, engine.getUrl() + URLEncoder.encode(words, "UTF-8"));
            } catch (Exception ignored) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return engines.size();
    }
}
