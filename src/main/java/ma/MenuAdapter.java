/*
 * Shows each menu item as a centred TextView built in code, with its title followed by a × mark.
 * The item whose id equals activeId is bold. The list is held as given, not copied. A tap reports
 * the item's position to the listener, and the adapter itself never changes the list or notifies
 * itself, so the listener must do both.
 */
package ma;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulebase.beans.MenuItemBean;

import java.util.List;

/**
 * The main menu's actions as a grid to order; tapping one takes it out of the menu.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemRemoveListener {
        void onItemRemove(int position);
    }

    private final Context context;
    private final List<MenuItemBean> items;
    private final int activeId;
    private final OnItemRemoveListener removeListener;

    /** activeId: the action shown as switched on (-1 for none). */
    public MenuAdapter(Context context, List<MenuItemBean> items, int activeId, OnItemRemoveListener removeListener) {
        this.context = context;
        this.items = items;
        this.activeId = activeId;
        this.removeListener = removeListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // 64 is in dp, converted to pixels by density. At density 2.75 that gives 176 pixels, and
        // the cast drops any fraction.
        cell.setMinHeight((int) (64 * context.getResources().getDisplayMetrics().density));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the cell.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuItemBean item = items.get(position);
        TextView cell = (TextView) holder.itemView;
        cell.setText(item.getTitle() + " \u00d7");
        cell.setTypeface(null, item.getId() == activeId ? Typeface.BOLD : Typeface.NORMAL);
        // The position is read when the tap happens rather than when the cell was bound, so it
        // stays correct after earlier items are removed.
        cell.setOnClickListener(v -> removeListener.onItemRemove(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
