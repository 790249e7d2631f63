/*
 * Supplies an ordered bottom toolbar variant on CenterTextBottom using the original order layouts,
 * with a ConstraintLayout root for the background. initView inflates the night or day layout,
 * binds the root, runs the base initView and sets the SAFEICON icon at once. showRight switches
 * between the back button and optional left and right icons and adjusts the new-tab button's
 * padding by orientation.
 */
package com.norvanex.modulecolorful.MainCtrolView.BottomView;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.globalvariable.GlobalVariable;
import com.norvanex.modulecolorful.R;
import com.norvanex.modulefunc.activitys.BaseApplication;

import utils.DensityUtil;

public class OldOrderBottom extends CenterTextBottom {
    private ConstraintLayout mRl_root;

    public OldOrderBottom(Context context) {
        super(context);
    }

    public OldOrderBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OldOrderBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OldOrderBottom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The night layout is bottom_view_orignal_order_night and the day one is
     * bottom_view_order_orignal; type is 0 and 1 respectively.
     */
    public void initView(Context context) {
        mContext = context;
        if (BaseApplication.getAppContext().isNightMode()) {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_orignal_order_night, this);
            type = 0;
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_order_orignal, this);
            type = 1;
        }
        mRl_root = findViewById(R.id.rl_root);
        super.initView(context);
        setIcon(new HomeActivityEvent(HomeActivityEvent.Type.SAFEICON, "yuyin"));

    }

    /**
     * Any exception while reading the button label is printed and turned into an empty string.
     */
    public String getText() {
        try {
            return mReturnHomeTabBtn.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public void setText(String text) {
        mReturnHomeTabBtn.setText(text);
    }

    @Override
    public void iconChangetoBlack() {
        super.iconChangetoBlack();

    }

    @Override
    public void iconChangetoLight() {
        super.iconChangetoLight();
    }


    @Override
    public void setmBackgroundColor(int mBackgroundColor) {
        // Unlike the mimicry variants there is no repeat check, so every call reaches the base
        // class and repaints.
        super.setmBackgroundColor(mBackgroundColor);
        if (isTarget35())
            setBackgroundColor(mBackgroundColor);
        else
            mRl_root.setBackgroundColor(mBackgroundColor);

    }

    @Override
    public void changetoBlack() {
        setmBackgroundColor(GlobalVariable.themeColors[0]);
        iconChangetoLight();

    }

    @Override
    public void changetoLight() {
        setmBackgroundColor(Color.WHITE);
        iconChangetoBlack();

    }


    /**
     * Paints only the root layout and does not pass the color to the base class.
     */
    @Override
    public void setJustBackgroundColor(int mBackgroundColor) {
        mRl_root.setBackgroundColor(mBackgroundColor);
    }

    /**
     * rightIconShow records the flag; with b true the back button is hidden and any present left
     * and right icons are shown, and with b false the reverse happens.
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
            // Example: icons shown on a portrait screen give 11 dp padding on every side of the
            // new-tab button, landscape gives 16 dp, and hiding the icons gives 16 dp in either
            // orientation.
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
