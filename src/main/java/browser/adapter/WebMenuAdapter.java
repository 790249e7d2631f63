package browser.adapter;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.TabInfo;

/**
 * The entries of a page menu, each with a tick; a tap ticks or unticks it.
 */
public class WebMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TabInfo> items;

    public WebMenuAdapter(List<TabInfo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox row = new CheckBox(parent.getContext());
        row.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabInfo item = items.get(position);
        CheckBox row = (CheckBox) holder.itemView;
        row.setOnCheckedChangeListener(null);
        row.setText(item.getTitle());
        row.setChecked(item.isChecked());
        row.setOnCheckedChangeListener((view, checked) -> item.setChecked(checked));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The list was reordered by the drag; shows the entry at its new place. */
    public void moveItem(int from, int to) {
        notifyItemMoved(from, to);
    }
}
