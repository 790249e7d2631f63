/*
 * Stand-in for AnyLayer's Layer (the AnyLayer library can't be had): the base of the layers, which
 * calls its show and dismiss listeners as a layer comes and goes, and the animator and touch types
 * that layers take.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Layer {
    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface OnShowListener {
        void onShowing(Layer layer);

        void onShown(Layer layer);
    }

    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }

    public interface OnOutsideTouchListener {
        void outsideTouched();
    }

    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public Layer addOnShowListener(OnShowListener listener) {
        showListeners.add(listener);
        return this;
    }

    public Layer addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    protected void dispatchShow(boolean shown) {
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            if (shown) listener.onShown(this);
            else listener.onShowing(this);
        }
    }

    protected void dispatchDismiss(boolean dismissed) {
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            if (dismissed) listener.onDismissed(this);
            else listener.onDismissing(this);
        }
    }
}
