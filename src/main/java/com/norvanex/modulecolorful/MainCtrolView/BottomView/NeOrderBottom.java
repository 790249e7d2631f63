/*
 * Supplies an ordered bottom toolbar variant built on CenterTextBottom, with MimicryLayout root
 * and center areas whose inner color follows the background. initView inflates the day or night
 * order layout, binds both layouts, runs the base initView and posts the SAFEICON icon for one
 * second later. setmBackgroundColor skips a repeat of the last color. showRight swaps the back
 * button for optional left and right icons and resizes the new-tab button's padding.
 */
package com.norvanex.modulecolorful.MainCtrolView.BottomView;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.views.MimicryLayout;
import com.norvanex.modulecolorful.R;
import com.norvanex.modulefunc.activitys.BaseApplication;

import enums.BottomThemeType;

import utils.DensityUtil;
import utils.SettingsManager;

public class NeOrderBottom extends CenterTextBottom {
    private MimicryLayout mRl_root;
    private MimicryLayout ml_center;

    public NeOrderBottom(Context context) {
        super(context);
    }

    public NeOrderBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeOrderBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NeOrderBottom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initView(Context context) {
        mContext = context;
        if (BaseApplication.getAppContext().isNightMode()) {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_order_night, this);
            type = 0;
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_order, this);
            type = 1;
        }
        mRl_root = findViewById(R.id.rl_root);
        ml_center = findViewById(R.id.ml_center);
        super.initView(context);
        // Posted with a 1000 ms delay, so the icon is set on the UI thread after initView has
        // returned.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setIcon(new HomeActivityEvent(HomeActivityEvent.Type.SAFEICON, "yuyin"));
            }
        }, 1000);

    }



    public String getText() {
        try {
            return mReturnHomeTabBtn.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * If mReturnHomeTabBtn is still null, the returnHomeTabBtn view is looked up by id before its
     * text is set.
     */
    public void setText(String text) {
        if(mReturnHomeTabBtn == null) {
            mReturnHomeTabBtn = findViewById(R.id.returnHomeTabBtn);
        }
        mReturnHomeTabBtn.setText(text);
    }

    /**
     * Holds the last applied color and starts at 0, so a color equal to it, including an initial
     * 0, returns at once without reaching the base class or the layouts.
     */
    private int lastcolor;
    @Override
    public void setmBackgroundColor(int mBackgroundColor) {
        if(lastcolor == mBackgroundColor)
            return;
        super.setmBackgroundColor(mBackgroundColor);
        lastcolor = mBackgroundColor;
        if(mBackgroundColor!=0){
            mRl_root.setInnerColor(mBackgroundColor);
            ml_center.setInnerColor(mBackgroundColor);
        }else {
            // With color 0 the inner colors change only under the NEWMIMICRY bottom theme, where
            // both are set to a fixed constant.
            if(BaseApplication.getAppContext().getBottomTheme() == BottomThemeType.NEWMIMICRY.getState()) {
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

    /**
     * Records the flag in rightIconShow, then swaps the back button for the left and right icons;
     * a null icon is skipped.
     */
    @Override
    public void showRight(boolean b) {
        this.rightIconShow = b;
        int padding = 0;
        if (b) {
            mIb_back.setVisibility(GONE);
            if (mIb_left != null) {
                mIb_left.setVisibility(VISIBLE);
            }
            if (mIb_right != null) {
                mIb_right.setVisibility(VISIBLE);
            }
            // Padding example: with icons shown in portrait the new-tab button gets 11 dp on all
            // four sides, in landscape 16 dp; with icons hidden it gets 16 dp in any orientation.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                padding = DensityUtil.dp2px(16);
            }else {
                padding = DensityUtil.dp2px(11);
            }
        } else {
            mIb_back.setVisibility(VISIBLE);
            if (mIb_left != null) {
                mIb_left.setVisibility(GONE);
            }
            if (mIb_right != null) {
                mIb_right.setVisibility(GONE);
            }
            padding = DensityUtil.dp2px(16);
        }
        mNewTabButton.setPadding(padding, padding, padding, padding);
    }
}
