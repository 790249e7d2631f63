/*
 * Gives the layout a rounded, filled background drawable made in code.
 */
package com.norvanex.modulebase.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A raised, rounded button face; setInnerColor fills it.
 */
public class MimicryLinnerLayout extends LinearLayout {
    public MimicryLinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInnerColor(int color) {
        GradientDrawable face = new GradientDrawable();
        // The radius is 12 dp, so 36 pixels at density 3; each call replaces the background with a
        // new drawable.
        face.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        face.setColor(color);
        setBackground(face);
    }
}
