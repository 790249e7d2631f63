/*
 * Shows a grid of image paths with a checkbox per cell and keeps the chosen positions in one
 * shared set of indices. Clicks and long presses go to an optional listener, while selection
 * changes come through toggleSelection, setRangeSelected, selectAll and clearSelection. Each of
 * these edits the set, refreshes the affected cells and then reports the new count to the hosting
 * activity. The context given to the constructor must therefore be a PhotoSortrActivity, or those
 * four methods fail on the cast.
 */
package com.norvanex.modulefunc.views.photosort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex2.modulefunc.R;

import j5.g_2;
import r4.c_2;

import java.util.HashSet;

public class PhotoSortAdapter extends RecyclerView.Adapter<PhotoSortAdapter.PhotoViewHolder> {
    /**
     * Holds adapter positions, not paths; getSelectedPositions returns this same set, so callers
     * see and can change the live selection.
     */
    HashSet<Integer> selectedPositions = new HashSet<>();
    private String[] paths;
    private Context context;
    private PhotoSortrActivity.OnItemClickListener listener;

    public PhotoSortAdapter(Context context, String[] paths) {

        this.context = context;
        this.paths = paths;
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
        ((PhotoSortrActivity) context).updateSelectedCount(selectedPositions.size());
        ((PhotoSortrActivity) context).onSelectionChanged();
    }

    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        String path = paths[position];

        // The image load is wrapped so that any exception from it is only printed, and the cell
        // still gets its listeners and checkbox state.
        try {
            g_2 requestOptions = new g_2().d();
            c_2.v(context).u(path).a(requestOptions).k(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads getAdapterPosition at click time rather than the bound position, so the
                // reported index follows the item after the data shifts.
                if (listener != null)
                    listener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning false leaves the long press unconsumed, so the view may still deliver
                // an ordinary click when the finger lifts.
                return false;
            }
        });

        // Set on every bind because holders are recycled; without it a reused cell would keep the
        // previous item's check mark.
        holder.checkBox.setChecked(selectedPositions.contains(position));
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image3, parent, false);
        return new PhotoViewHolder(view);
    }

    public void selectAll() {
        // Adds every index from 0 to paths.length - 1; a full refresh follows because any cell may
        // change.
        for (int i = 0; i < paths.length; i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
        ((PhotoSortrActivity) context).updateSelectedCount(selectedPositions.size());
        ((PhotoSortrActivity) context).onSelectionChanged();
    }

    public void setRangeSelected(int start, int end, boolean selected) {
        // Covers start to end inclusive: start 2 and end 5 touch positions 2, 3, 4 and 5 and
        // refresh a count of 4 cells.
        for (int i = start; i <= end; i++) {
            if (selected) {
                selectedPositions.add(i);
            } else {
                // On a HashSet, remove takes the boxed value, so this drops the number i, not an
                // element at index i; toggleSelection relies on the same behaviour.
                selectedPositions.remove(i);
            }
        }
        notifyItemRangeChanged(start, end - start + 1);
        ((PhotoSortrActivity) context).updateSelectedCount(selectedPositions.size());
        ((PhotoSortrActivity) context).onSelectionChanged();
    }

    public void setListener(PhotoSortrActivity.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifyItemChanged(position);
        ((PhotoSortrActivity) context).updateSelectedCount(selectedPositions.size());
        ((PhotoSortrActivity) context).onSelectionChanged();
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
         AppCompatCheckBox checkBox;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            checkBox = itemView.findViewById(R.id.accb_save);
        }
    }
}
