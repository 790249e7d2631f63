/*
 * Stand-in for AnyLayer's Layer (the AnyLayer library can't be had): the listener and animator
 * types that layers take.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public abstract class Layer {
    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }

    public interface OnOutsideTouchListener {
        void outsideTouched();
    }
}
