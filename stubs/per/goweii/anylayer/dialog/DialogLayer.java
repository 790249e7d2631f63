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

public class DialogLayer {
    private final Activity activity;
    private View content;
    private int gravity = Gravity.CENTER;
    private FrameLayout container;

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
        container = new FrameLayout(activity);
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (isShown()) {
            ((ViewGroup) container.getParent()).removeView(container);
            container.removeView(content);
        }
    }

    public boolean isShown() {
        return container != null && container.getParent() != null;
    }
}
