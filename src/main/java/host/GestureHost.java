package host;

import android.view.ViewGroup;

/**
 * A screen whose pages sit in a pager that takes horizontal swipes.
 */
public interface GestureHost {
    ViewGroup getViewPager();
}
