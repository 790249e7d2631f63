package anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The animators layers show and hide their content with: a fade with a slight zoom.
 */
public class AnimationFactory {
    public static Animator createInAnimator(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_X, 0.95f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.95f, 1f));
        return set;
    }

    public static Animator createOutAnimator(View target) {
        return createOutAnimator(target, 0.95f);
    }

    /**
     * scale is the size the content shrinks to while it fades out.
     */
    public static Animator createOutAnimator(View target, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, scale),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, scale));
        return set;
    }
}
