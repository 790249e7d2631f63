/*
 * Builds one row for each history entry: its title fills the width, and a tapped arrow hands that
 * same title to the OnFillListener. Each getView call builds a fresh row from the backing list.
 */
package com.norvanex.moduleuser.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanex.modulebase.events.HomeHistoryBean;

import java.util.List;

/**
 * Rows of search history; the arrow at a row's end puts its words into the search box.
 */
public class Searchdapter extends BaseAdapter {
    public interface OnFillListener {
        void onFill(String words);
    }

    private final Activity activity;
    private final List<HomeHistoryBean> data;
    private final OnFillListener fillListener;

    public Searchdapter(Activity activity, List<HomeHistoryBean> data, OnFillListener fillListener) {
        this.activity = activity;
        this.data = data;
        this.fillListener = fillListener;
    }

    /**
     * Returns the list the adapter reads, not a copy.
     */
    public List<HomeHistoryBean> getData_list() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HomeHistoryBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Turns 12 dp into pixels for the padding; at density 2.0 this is 24 px.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(activity);
        title.setPadding(pad, pad, pad, pad);
        title.setText(getItem(position).getTitle());
        // Width 0 with weight 1 gives the title all the space the arrow leaves, so the arrow sits
        // at the row's end.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView fill = new TextView(activity);
        fill.setPadding(pad, pad, pad, pad);
        fill.setText("\u2196");
        // fillListener is called with no null check, so the constructor needs a non-null one.
        fill.setOnClickListener(v -> fillListener.onFill(getItem(position).getTitle()));
        row.addView(fill);
        return row;
    }
}
