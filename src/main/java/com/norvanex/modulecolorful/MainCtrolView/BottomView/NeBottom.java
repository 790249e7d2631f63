/*
 * Supplies a bottom toolbar variant whose root and center areas are MimicryLayout views, with an
 * inner color kept in step with the background. initView inflates the day or night layout, binds
 * both layouts, runs the base initView and sets the SAFEICON icon one second later through the
 * view's message queue. setmBackgroundColor skips a repeat of the last color, and changetoBlack
 * and changetoLight pair a background with icons of the opposite tone.
 */
package com.norvanex.modulecolorful.MainCtrolView.BottomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.views.MimicryLayout;
import com.norvanex.modulecolorful.R;
import com.norvanex.modulefunc.activitys.BaseApplication;

import enums.BottomThemeType;

import utils.SettingsManager;

public class NeBottom extends CenterTextBottom {
    private MimicryLayout mRl_root;
    private MimicryLayout ml_center;

    public NeBottom(Context context) {
        super(context);
    }

    public NeBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NeBottom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initView(Context context) {
        mContext = context;
        if (BaseApplication.getAppContext().isNightMode()) {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_night, this);
            type = 0;
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view, this);
            type = 1;
        }
        mRl_root = findViewById(R.id.rl_root);
        ml_center = findViewById(R.id.ml_center);
        super.initView(context);
        // The icon is set through postDelayed, so it runs 1000 ms later on the UI thread instead
        // of during initView.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setIcon(new HomeActivityEvent(HomeActivityEvent.Type.SAFEICON, "yuyin"));
            }
        }, 1000);

    }

    @Override
    public void setHengPing(boolean isHengPing) {
        super.setHengPing(isHengPing);
    }


    /**
     * Last color applied by setmBackgroundColor; it starts at 0, so a first call with 0 returns
     * before doing anything.
     */
    private int lastcolor;

    @Override
    public void setmBackgroundColor(int mBackgroundColor) {
        if (lastcolor == mBackgroundColor)
            return;
        super.setmBackgroundColor(mBackgroundColor);
        lastcolor = mBackgroundColor;
        // A nonzero color becomes the inner color of both layouts; 0 leaves them unchanged except
        // under the NEWMIMICRY bottom theme, where a fixed constant is used.
        if (mBackgroundColor != 0) {
            mRl_root.setInnerColor(mBackgroundColor);
            ml_center.setInnerColor(mBackgroundColor);
        } else {
            if (BaseApplication.getAppContext().getBottomTheme() == BottomThemeType.NEWMIMICRY.getState()) {
                mRl_root.setInnerColor(-657931);
                ml_center.setInnerColor(-657931);
            }
        }
        if (isTarget35())
            setBackgroundColor(mBackgroundColor);
        else
            mRl_root.setBackgroundColor(mBackgroundColor);

    }

    @Override
    public void changetoBlack() {
        // The dark background is read from SettingsManager rather than from the global theme
        // colors.
        setmBackgroundColor(SettingsManager.getInstance().getDarkBackgroundColor());
        iconChangetoLight();

    }

    @Override
    public void changetoLight() {
        setmBackgroundColor(Color.parseColor("#f5f5f5f5"));
        iconChangetoBlack();

    }


    @Override
    public void setJustBackgroundColor(int mBackgroundColor) {
        mRl_root.setBackgroundColor(mBackgroundColor);
    }

}
