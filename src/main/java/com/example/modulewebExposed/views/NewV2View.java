package com.example.modulewebExposed.views;

import com.norvanex.modulefunc.beans.NewsV2Bean;

import java.util.ArrayList;

/**
 * The search engines' list.
 */
public class NewV2View {
    /** What happens to the list: it loads, an engine moves, the list is saved. */
    public interface OnActionListener {
        void onProgress(int progress);

        void onLoaded();

        void onItemMoved(int adapterPosition);

        void onSaved(ArrayList<NewsV2Bean> newsList);
    }
}
