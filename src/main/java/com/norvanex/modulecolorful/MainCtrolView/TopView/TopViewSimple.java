package com.norvanex.modulecolorful.MainCtrolView.TopView;

import android.content.Context;
import android.util.AttributeSet;

import p9.ToolBarView;

/**
 * The simple bar, which keeps its own padding and height by the navigation bar.
 */
public class TopViewSimple extends ToolBarView {
    public TopViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
