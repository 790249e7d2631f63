package com.norvanex.modulecommon;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A panel that slides in at the side of the screen, as tall as the screen.
 */
public class DrawerDialog extends Dialog {
    public interface OnDismissCallback {
        void onDismiss();
    }

    public DrawerDialog(Context context, View content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        window.setGravity(Gravity.END);
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
