package com.norvanex.modulefunc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulemain.R;

/**
 * The bottom bar of the video home: its pages (videos, bookmarks, settings), one of which shows.
 */
public class MutiCtrolRecycleView extends RecyclerView {
    public interface PosCallBack {
        void onPosChanged(int pos);
    }

    private PosCallBack posCallBack;

    public MutiCtrolRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosCallBack(PosCallBack posCallBack) {
        this.posCallBack = posCallBack;
    }

    /** Lays out the pages' names side by side; a tap shows that page. */
    public void initLayout() {
        initLayout(R.array.video_home_pages);
    }

    /** Lays out the names of the array side by side; a tap tells the PosCallBack its position. */
    public void initLayout(int namesRes) {
        String[] names = getResources().getStringArray(namesRes);
        setLayoutManager(new GridLayoutManager(getContext(), names.length));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, parent.getHeight()));
                return new ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(names[position]);
                holder.itemView.setOnClickListener(v -> {
                    if (posCallBack != null) {
                        posCallBack.onPosChanged(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return names.length;
            }
        });
    }

    /** The tab page's actions. */
    public interface ActionCallback {
        void onAddTab();

        void onIncognito();

        void clear();

        void close();
    }

    private ActionCallback callBack;

    public void setCallBack(ActionCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows the tab page's actions (new tab, private browsing, close all, back); a tap runs one.
     * May be called off the main thread.
     */
    public void loadData() {
        post(() -> {
            setPosCallBack(pos -> {
                if (pos == 0) {
                    callBack.onAddTab();
                } else if (pos == 1) {
                    callBack.onIncognito();
                } else if (pos == 2) {
                    callBack.clear();
                } else {
                    callBack.close();
                }
            });
            initLayout(R.array.tab_page_actions);
        });
    }
}
