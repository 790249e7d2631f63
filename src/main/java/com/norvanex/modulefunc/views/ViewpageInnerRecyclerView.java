package com.norvanex.modulefunc.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the tab page's open tabs.
 */
public class ViewpageInnerRecyclerView extends RecyclerView {
    public ViewpageInnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
