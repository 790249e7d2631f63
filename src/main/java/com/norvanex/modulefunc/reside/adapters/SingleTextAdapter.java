/*
 * Adapter that lists history entries by title. Each call to getView inflates a fresh
 * about_history_item row and sets only its title text from the entry at that position; the row
 * count follows the backing list's size.
 */
package com.norvanex.modulefunc.reside.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.moduledatabase.sql.model.AboutHistoryItem;
import com.norvanex.modulefunc.R;

import java.util.ArrayList;

public class SingleTextAdapter extends BaseAdapter {
    private static final String TAG = "SampleAdapter";

    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();

    private final LayoutInflater mLayoutInflater;
    ArrayList<AboutHistoryItem> mlist;
    Context mContext;

    public SingleTextAdapter(Context context, ArrayList<AboutHistoryItem> arrayList) {
        mLayoutInflater = LayoutInflater.from(context);
        mlist = arrayList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the history entry; callers that need the entry read it
        // from the list they supplied.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        //get item layout
        View itemLayout = mLayoutInflater.inflate(R.layout.about_history_item, null);
        //set title text
        TextView title = itemLayout.findViewById(R.id.tv_title);
        // The list is read at the requested position on every call, so it must not shrink without
        // a data-set-changed notice.
        title.setText(mlist.get(position).getTitle());

        //Fill list item view and return list item view
        return itemLayout;
    }


}
