/*
 * Inflates its layout into itself and keeps the title and "more" views. Colours follow the app's
 * night flag only when setupDefaults is called, so it has to be called again after the mode
 * changes.
 */
package com.norvanex.modulebase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanex.modulebase.R;
import com.norvanex.modulefunc.activitys.BaseApplication;

/**
 * A dialog's header: its title and a "more" button.
 */
public class CustomNewUiHeader extends LinearLayout {
    private final TextView titleView;
    private final TextView moreView;

    public CustomNewUiHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attaching to this view makes the layout's views its children, which the findViewById
        // calls below need.
        LayoutInflater.from(context).inflate(R.layout.view_new_ui_header, this, true);
        titleView = findViewById(R.id.tv_header_title);
        moreView = findViewById(R.id.tv_header_more);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setTitle(int title) {
        titleView.setText(title);
    }

    /**
     * Colours the header for the app's day or night look.
     */
    public void setupDefaults() {
        // The night flag is read on each call and not stored: white text at night, black by day.
        int color = BaseApplication.getAppContext().isNightMode() ? 0xFFFFFFFF : 0xFF000000;
        titleView.setTextColor(color);
        moreView.setTextColor(color);
    }

    public void setMoreListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }
}
