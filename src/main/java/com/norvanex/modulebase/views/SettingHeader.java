/*
 * Builds a back arrow and a title in code, and sizes the bar to at least 52 dp high. The day
 * colours are set at construction, and changeToNight switches to the night ones. No public method
 * switches back.
 */
package com.norvanex.modulebase.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's top bar: a back button and the screen's title.
 */
public class SettingHeader extends LinearLayout {
    private final TextView backView;
    private final TextView titleView;

    public SettingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText("\u2039");
        backView.setTextSize(28);
        // The padding is in raw pixels, unlike the minimum height, which is scaled by density.
        backView.setPadding(36, 0, 36, 0);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A zero width with weight 1 lets the title take all the width the back arrow leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setMinimumHeight((int) (52 * getResources().getDisplayMetrics().density));
        changeColors(Color.WHITE, Color.BLACK);
    }

    /**
     * This overload takes a string resource id; the one below takes literal text.
     */
    public void setTitle(int title) {
        titleView.setText(title);
    }

    /**
     * Takes the title as literal text.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /** The bar's night colours: light text on a dark bar. */
    public void changeToNight() {
        changeColors(0xFF202124, Color.WHITE);
    }

    /**
     * Sets the bar's background and gives both text views one text colour.
     */
    private void changeColors(int background, int text) {
        setBackgroundColor(background);
        backView.setTextColor(text);
        titleView.setTextColor(text);
    }
}
