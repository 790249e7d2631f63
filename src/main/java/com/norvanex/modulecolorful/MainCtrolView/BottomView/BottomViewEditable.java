package com.norvanex.modulecolorful.MainCtrolView.BottomView;

import android.content.Context;
import android.util.AttributeSet;

import p9.ToolBarView;

/**
 * The bottom bar with the buttons the user keeps in it (back, forward, home, tabs, menu). It lies
 * below the page, joined to it.
 */
public class BottomViewEditable extends ToolBarView {
    public BottomViewEditable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** None of the bar lies above the page. */
    @Override
    public int getTopHeight() {
        return 0;
    }

    /** Whether the bar stands apart from the page, in a colour of its own; it is joined to it. */
    public boolean isSeparate() {
        return false;
    }
}
