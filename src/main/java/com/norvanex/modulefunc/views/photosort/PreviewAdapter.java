/*
 * Binds an array of image paths to a list, loading each path into its cell's ImageView with Glide.
 * A tap on an image passes that cell's position to the ItemClickListener given at construction. If
 * that listener is null, taps do nothing.
 */
package com.norvanex.modulefunc.views.photosort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex2.modulefunc.R;

import com.bumptech.glide.Glide;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {
    private final String[] paths;
    private Context context;
    private final ItemClickListener listener;

    public PreviewAdapter(String[] paths, Context context,ItemClickListener listener) {
        this.paths = paths;
        this.context = context;
        this.listener = listener;
    }

    private String getPath(int position) {
        // Positions come from getItemCount, which is the array length, so every bound position
        // indexes the array.
        return paths[position];
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        Glide.with(context).load(getPath(position)).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index captured when this cell was bound, not a value read at click
                // time.
                if (listener!=null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_image without attaching it to the parent; the RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        PreviewViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
