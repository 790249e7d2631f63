/*
 * Serves a fixed list of fragments to a pager: page i is the list's element i, and the page count
 * is the list's size.
 */
package cn.vellanex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the video home, in the order of its bottom bar.
 */
public class VideoPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public VideoPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        // Only the page on screen is resumed; the other pages go no further than started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
