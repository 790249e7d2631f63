/*
 * Supplies a bottom toolbar variant on CenterTextBottom with the original day or night layout and
 * a ConstraintLayout root that carries the background. initView inflates into this view, binds the
 * root, runs the base initView and sets the SAFEICON icon straight away. Icon changes fall through
 * to the base class, and changetoBlack and changetoLight set the background before switching to
 * icons of the opposite tone.
 */
package com.norvanex.modulecolorful.MainCtrolView.BottomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.globalvariable.GlobalVariable;
import com.norvanex.modulecolorful.R;
import com.norvanex.modulefunc.activitys.BaseApplication;

import callbacks.BottomActionCallback;

public class OldBottom extends CenterTextBottom {

    private BottomActionCallback mControllerCallback;
    private ConstraintLayout mRl_root;

    public OldBottom(Context context) {
        super(context);
    }

    public OldBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OldBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OldBottom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflation comes before the rl_root lookup, because that view exists only once the layout is
     * inflated; type is 0 for night and 1 for day.
     */
    public void initView(Context context) {
        mContext = context;
        if (BaseApplication.getAppContext().isNightMode()) {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_orignal_night, this);
            type = 0;
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_orignal, this);
            type = 1;
        }
        mRl_root = findViewById(R.id.rl_root);
        super.initView(context);
        setIcon(new HomeActivityEvent(HomeActivityEvent.Type.SAFEICON, "yuyin"));
    }

    /**
     * Returns the label of mReturnHomeTabBtn, or an empty string after printing any exception
     * thrown while reading it.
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
        new StringBuilder().append(mBackgroundColor).append("00");
        // The base class gets the color first; then either the whole view is painted, when
        // isTarget35() is true, or only the root layout.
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


    @Override
    public void setJustBackgroundColor(int mBackgroundColor) {
        mRl_root.setBackgroundColor(mBackgroundColor);
    }
}
