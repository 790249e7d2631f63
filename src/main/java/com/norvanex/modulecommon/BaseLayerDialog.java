package com.norvanex.modulecommon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import per.goweii.anylayer.dialog.DialogLayer;

/**
 * A dialog laid over the activity from the bottom. The subclass inflates mMDrawercontentView in
 * init() and then calls initDefaultViews(), which builds the layer; show() runs init() the first
 * time.
 */
public abstract class BaseLayerDialog {
    public Context mContext;
    public View mMDrawercontentView;
    protected DialogLayer mBuild;
    private boolean cancelable = true;

    public abstract void init();

    public void initDefaultViews() {
        mBuild = new DialogLayer(mContext).contentView(mMDrawercontentView).gravity(Gravity.BOTTOM);
        mBuild.cancelableOnTouchOutside(cancelable);
    }

    public void show() {
        if (mBuild == null) {
            init();
        }
        mBuild.show();
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isAttached() {
        return mBuild != null && mBuild.isShown();
    }

    /**
     * A tap beside the dialog closes it only while it is cancelable.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (mBuild != null) {
            mBuild.cancelableOnTouchOutside(cancelable);
        }
    }

    public void dismiss() {
        if (mBuild != null) {
            mBuild.dismiss();
        }
    }

    public void destory() {
        dismiss();
    }
}
