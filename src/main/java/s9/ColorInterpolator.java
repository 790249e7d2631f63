package s9;

import android.animation.ArgbEvaluator;

/**
 * Colours between two colours.
 */
public class ColorInterpolator {
    /** The colour at fraction (0 to 1) of the way from one colour to the other. */
    public static int blend(float fraction, int from, int to) {
        return (Integer) new ArgbEvaluator().evaluate(fraction, from, to);
    }
}
