package com.norvanex.modulebase.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings screen's top bar: a back button and the screen's title.
 */
public class SettingHeader extends LinearLayout {
    private final TextView backView;
    private final TextView titleView;

    public SettingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        backView = new TextView(context);
        backView.setText("\u2039");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        backView.setPadding(pad, 0, pad, 0);
        addView(backView);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setPadding(0, pad, pad, pad);
        addView(titleView);
        changeColor(Color.BLACK);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /** White text, for the night look. */
    public void changeToNight() {
        changeColor(Color.WHITE);
    }

    private void changeColor(int color) {
        backView.setTextColor(color);
        titleView.setTextColor(color);
    }
}
