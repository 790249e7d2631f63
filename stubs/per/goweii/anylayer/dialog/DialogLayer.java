/*
 * Stand-in for AnyLayer's DialogLayer (the AnyLayer library can't be had). A small working
 * replacement: the content view is laid over the activity's content at the chosen gravity, on a
 * background of the chosen colour; a touch on that background is an outside touch.
 */
package per.goweii.anylayer.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.Layer;

public class DialogLayer extends Layer {
    private final Activity activity;
    private View content;
    private int gravity = Gravity.CENTER;
    private FrameLayout container;
    private int backgroundColor = Color.TRANSPARENT;
    private float dimAmount;
    private boolean cancelableOnTouchOutside = true;
    private AnimatorCreator animatorCreator;
    private final List<OnOutsideTouchListener> outsideTouchListeners = new ArrayList<>();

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

    public DialogLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public DialogLayer backgroundDimAmount(float amount) {
        dimAmount = amount;
        return this;
    }

    public DialogLayer contentAnimator(AnimatorCreator creator) {
        animatorCreator = creator;
        return this;
    }

    /** Whether a tap beside the content dismisses the layer (it does unless told otherwise). */
    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    /** The back key is the activity's here; the flag is kept for the callers' chain. */
    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        return this;
    }

    /** The background always takes the touches it gets here. */
    public DialogLayer outsideInterceptTouchEvent(boolean intercept) {
        return this;
    }

    /** The activity's content lies below the status bar already. */
    public DialogLayer avoidStatusBar(boolean avoid) {
        return this;
    }

    public DialogLayer onOutsideTouch(OnOutsideTouchListener listener) {
        outsideTouchListeners.add(listener);
        return this;
    }

    public void show() {
        if (isShown()) {
            return;
        }
        dispatchShow(false);
        container = new FrameLayout(activity);
        container.setBackgroundColor(dimAmount > 0 ? Color.argb((int) (dimAmount * 255), 0, 0, 0) : backgroundColor);
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        content.setClickable(true);
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    for (OnOutsideTouchListener listener : new ArrayList<>(outsideTouchListeners)) {
                        listener.outsideTouched();
                    }
                    if (cancelableOnTouchOutside) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (animatorCreator != null) {
            animatorCreator.createInAnimator(content).start();
        }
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
}
