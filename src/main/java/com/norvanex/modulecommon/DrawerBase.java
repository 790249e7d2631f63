package com.norvanex.modulecommon;

import android.content.Context;
import android.view.View;

/**
 * Base of the side panels. A panel builds its view in init() (setting mMDrawercontentView, then
 * calling initDrawer()) the first time it is shown.
 */
public abstract class DrawerBase {
    protected Context mContext;
    protected View mMDrawercontentView;
    private DrawerDialog drawer;
    private DrawerDialog.OnDismissCallback dismissCallback;

    public abstract void init();

    protected void initDrawer() {
        drawer = new DrawerDialog(mContext, mMDrawercontentView);
        drawer.setOnDismissListener(dialog -> {
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        });
    }

    public void setDismissCallback(DrawerDialog.OnDismissCallback callback) {
        dismissCallback = callback;
    }

    public void show() {
        if (drawer == null) {
            init();
        }
        drawer.show();
    }

    public void dismiss() {
        if (drawer != null) {
            drawer.dismiss();
        }
    }

    public void destory() {
        dismiss();
        drawer = null;
    }
}
