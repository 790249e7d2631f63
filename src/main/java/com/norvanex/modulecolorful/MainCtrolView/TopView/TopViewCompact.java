package com.norvanex.modulecolorful.MainCtrolView.TopView;

import android.content.Context;
import android.util.AttributeSet;

import p9.ToolBarView;

/**
 * The compact top bar, which lies over the page; pages below it start under its height.
 */
public class TopViewCompact extends ToolBarView {
    public TopViewCompact(Context context) {
        super(context);
    }

    public TopViewCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
