package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.moduledatabase.sql.model.LauncherIconBean;

import util.HomeUrlEditor;

/**
 * Base of the browser's pages that are fragments. The fragment's own callbacks reach the page
 * hooks: the view made → initView (once, as the root view is kept), resumed → onPageResume,
 * hidden or shown → onHiddenStateChanged, destroyed → onPageDestroy. The host calls the others.
 */
public class BaseWebFragment extends Fragment {
    protected View rootView;
    /** The host activity. HomeWebFragment reads it as mContext, HomeFragment as context. */
    protected Context mContext;
    protected Context context;
    /** The bottom bar's colour over this page: 1 for a light page, 0 for a dark one. */
    public int bottomColorTheme;
    private boolean viewInitialized;

    @Override
    public void onAttach(Context host) {
        super.onAttach(host);
        mContext = context = host;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewInitialized) {
            viewInitialized = true;
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onHiddenStateChanged(hidden);
    }

    @Override
    public void onDestroy() {
        onPageDestroy();
        super.onDestroy();
    }

    public void initView() {
    }

    public void onPageSelected() {
    }

    public void onHiddenStateChanged(boolean hidden) {
    }

    public void onPageResume() {
    }

    public void onNightModeChanged(boolean isNightMode) {
    }

    public void onPageDestroy() {
    }

    public void applyTheme() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /** Opens a launcher icon's site as a light page. */
    public void openLightApp(LauncherIconBean bean) {
        HomeUrlEditor.openInLightPage(mContext, bean.getUrl());
    }
}
