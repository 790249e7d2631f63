/*
 * Supplies a bottom toolbar variant on top of CenterTextBottom, with its own day or night line
 * layout and a text button whose line background follows the icon tone. initView inflates the
 * layout into this view, binds the root ConstraintLayout, hands over to the base initView and then
 * sets the SAFEICON icon. Theme changes set the background first and then pick icons of the
 * opposite tone.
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

public class LineBottom extends CenterTextBottom {
    private ConstraintLayout mRl_root;

    public LineBottom(Context context) {
        super(context);
    }

    public LineBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LineBottom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The layout must be inflated before rl_root can be found; type records 0 for the night layout
     * and 1 for the day layout.
     */
    public void initView(Context context) {
        mContext = context;
        if (BaseApplication.getAppContext().isNightMode()) {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_line_night, this);
            type = 0;
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_line, this);
            type = 1;
        }
        mRl_root = findViewById(R.id.rl_root);
        super.initView(context);
        setIcon(new HomeActivityEvent(HomeActivityEvent.Type.SAFEICON, "yuyin"));
    }



    /**
     * Reads the label of mReturnHomeTabBtn; any exception, such as a NullPointerException while
     * the button is unbound, is printed and an empty string is returned.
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

    /**
     * Dark icons give the text button the black line background and light icons the white one,
     * each applied after the base icons change.
     */
    @Override
    public void iconChangetoBlack() {
        super.iconChangetoBlack();
        mReturnHomeTabBtn.setBackgroundResource(R.drawable.ignore_black_line);


    }

    @Override
    public void iconChangetoLight() {
        super.iconChangetoLight();
        mReturnHomeTabBtn.setBackgroundResource(R.drawable.ignore_white_line);
    }


    /**
     * With isTarget35() true the whole view is painted, else only the root layout; the base class
     * receives the color in both cases.
     */
    @Override
    public void setmBackgroundColor(int mBackgroundColor) {
        if (isTarget35())
            setBackgroundColor(mBackgroundColor);
        else
            mRl_root.setBackgroundColor(mBackgroundColor);
        super.setmBackgroundColor(mBackgroundColor);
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
