/*
 * Shows each choice as a picture over its name in cells built in code, and keeps the chosen
 * position in selected. Binding draws the highlight from that field. A tap asks the listener
 * first, and only a true answer moves the highlight and redraws the row. The cell's child order,
 * with the picture first and the text second, is what Holder's casts rely on.
 */
package com.norvanex.modulebase.adapters;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulebase.beans.IntStringBean;

import java.util.List;

/**
 * A row of pictured choices; the chosen one is outlined.
 */
public class SelectHorzAdapter extends RecyclerView.Adapter<SelectHorzAdapter.Holder> {
    /** Hears a tap on a choice; true takes it as the new choice. */
    public interface OnSettleItemSelected {
        boolean onSelected(int position);
    }

    private final List<IntStringBean> items;
    private final OnSettleItemSelected listener;
    /**
     * Index of the highlighted choice; any value outside 0 to size minus one highlights nothing.
     */
    private int selected;

    public SelectHorzAdapter(List<IntStringBean> items, int selected, OnSettleItemSelected listener) {
        this.items = items;
        this.selected = selected;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(LinearLayout view) {
            super(view);
            // Child 0 is the ImageView and child 1 the TextView, as onCreateViewHolder adds them;
            // changing that order breaks these casts.
            icon = (ImageView) view.getChildAt(0);
            title = (TextView) view.getChildAt(1);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setPadding(12, 12, 12, 12);
        float density = parent.getResources().getDisplayMetrics().density;
        // The picture is 72 by 120 dp, so at density 2 it is 144 by 240 pixels, truncated by the
        // int cast.
        view.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams((int) (72 * density), (int) (120 * density)));
        view.addView(new TextView(parent.getContext()));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        IntStringBean item = items.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        // Both branches set a colour because holders are reused, and a recycled cell would
        // otherwise keep an old highlight.
        holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#401E88E5") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so it stays
            // current if rows moved.
            int at = holder.getAdapterPosition();
            if (listener.onSelected(at)) {
                selected = at;
                // Every row is rebound, so the old highlight clears and the new one is drawn.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
