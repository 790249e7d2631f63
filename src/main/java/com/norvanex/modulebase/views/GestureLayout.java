package com.norvanex.modulebase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The page area of the main screen, where the pages and the home page lie.
 */
public class GestureLayout extends RelativeLayout {
    public GestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a pull-to-refresh of this area is running; it starts none, so none is. */
    public boolean isFresh2() {
        return false;
    }
}
