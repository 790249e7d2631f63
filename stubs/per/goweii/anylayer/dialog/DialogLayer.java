/*
 * Stand-in for AnyLayer's DialogLayer (the AnyLayer library can't be had). A small working
 * replacement: the content view is laid over the activity's content at the chosen gravity.
 */
package per.goweii.anylayer.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import per.goweii.anylayer.Layer;

public class DialogLayer extends Layer {
    private final Activity activity;
    private View content;
    private int gravity = Gravity.CENTER;
    private FrameLayout container;
    private boolean cancelableOnTouchOutside = true;

    public DialogLayer(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        this.activity = (Activity) context;
    }

    public DialogLayer contentView(View view) {
        content = view;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void show() {
        if (isShown()) {
            return;
        }
        dispatchShow(false);
        container = new FrameLayout(activity);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        content.setClickable(true);
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dispatchShow(true);
    }

    public void dismiss() {
        if (isShown()) {
            dispatchDismiss(false);
            ((ViewGroup) container.getParent()).removeView(container);
            container.removeView(content);
            dispatchDismiss(true);
        }
    }

    public boolean isShown() {
        return container != null && container.getParent() != null;
    }

    /** Whether a tap beside the content dismisses the layer (it does unless told otherwise). */
    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }
}
