/*
 * Adapter that fills a grid with menu entries, each cell showing the entry's title and icon
 * resource. Cells are recycled: a new one is inflated only when no convertView is given, and its
 * holder is stored as the view tag so later calls skip the view lookups. Refreshing the grid also
 * marks the side-panel state as unsaved in the shared AppConfig.
 */
package com.norvanex.modulefunc.reside.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanex.modulebase.beans.MenuItemBean;
import com.norvanex.modulefunc.R;
import com.norvanex.modulefunc.utils.AppConfig;

import java.util.ArrayList;


/**
 * 侧边栏GridView
 */
public class ResideGirdViewAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<MenuItemBean> list;
    private final LayoutInflater mInflater;

    public ResideGirdViewAdapter(Context mContext, ArrayList<MenuItemBean> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        View view = null;
        if (convertView != null) {
            view = convertView;
            holder = (GridItemHolder) view.getTag();
        } else {
            view = View.inflate(mContext, R.layout.grid_navigate_item, null);
            holder = new GridItemHolder();
            holder.icon = view.findViewById(R.id.iv_icon);
            holder.title = view.findViewById(R.id.tv_name);
            view.setTag(holder);

        }
        holder.title.setText(list.get(position).getTitle());
        holder.icon.setImageResource(list.get(position).getIcon());
        return view;
    }

    static class GridItemHolder { // view hodler
        ImageView icon;
        TextView title;
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before the base refresh, so any data change announced through this adapter flags the
        // side-panel layout as needing a save.
        AppConfig.getInstance().setResideSaved(false);
        super.notifyDataSetChanged();
    }
}
