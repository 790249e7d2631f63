/*
 * Builds a bottom toolbar whose layout depends on night mode at construction and whose buttons
 * forward taps to a BottomActionCallback. Every constructor runs initView, which inflates the day
 * or night layout, records the mode in type and wires the back, menu, forward, new-tab and search
 * buttons. Theme switches go through changetoBlack and changetoLight, which set the background
 * first and then switch to icons of the opposite tone.
 */
package com.norvanex.modulecolorful.MainCtrolView.BottomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norvanex.modulebase.globalvariable.GlobalVariable;
import com.norvanex.modulecolorful.MainCtrolView.ball.MutiFunImageView;
import com.norvanex.modulecolorful.R;
import com.norvanex.modulefunc.activitys.BaseApplication;

import utils.BottomKeyConstants;

import callbacks.BottomActionCallback;

public class DinaryBottom extends BaseBottom {
    private LinearLayout mRl_root;
    String mText;
    /**
     * Receiver for button taps; every listener checks it for null, so taps are dropped while it is
     * unset.
     */
    private BottomActionCallback mControllerCallback;


    public DinaryBottom(Context context) {
        super(context);
        initView(context);
    }

    public DinaryBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DinaryBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DinaryBottom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates into this view itself, so the findViewById calls below only find views after the
     * inflate; type is 0 for the night layout and 1 for the day layout.
     */
    public void initView(Context context) {
        mContext = context;
        if (BaseApplication.getAppContext().isNightMode()) {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_dinary_night, this);
            type = 0;
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.bottom_view_dinary, this);
            type = 1;
        }

        mRl_root = findViewById(R.id.rl_root);

        mIb_back = findViewById(R.id.ib_settle);
        mIb_back.onSingleTapUp(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mControllerCallback != null) {
                    mControllerCallback.onBackClick();
                }
            }
        });

        mIbMenu = findViewById(R.id.ib_menu);
        mIbMenu.onSingleTapUp(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mControllerCallback != null) {
                    mControllerCallback.onMenuClick();
                }
            }
        });

        IbGoforward = findViewById(R.id.ib_goforward);
        IbGoforward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward taps are routed by mFirstTag: BOOKS goes to onBooksForwardClick, VIDEOS
                // to onVideosForwardClick, and any other value to onForwardClick.
                if (mFirstTag == BottomTabType.BOOKS) {
                    if (mControllerCallback != null) {
                        mControllerCallback.onBooksForwardClick();
                    }
                } else if (mFirstTag == BottomTabType.VIDEOS) {
                    if (mControllerCallback != null) {
                        mControllerCallback.onVideosForwardClick();
                    }
                } else {
                    if (mControllerCallback != null) {
                        mControllerCallback.onForwardClick();
                    }
                }

            }

        });

        mNewTabButton =
                findViewById(R.id.mNewTabButton);
        // The new-tab button only gets an action key here; this method attaches no click listener
        // to it.
        mNewTabButton.seAction(BottomKeyConstants.NEW_TAB_KEY);
        //Search
        mIb_home = findViewById(R.id.mSearchButtom);
        mIb_home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mControllerCallback != null) {
                    mControllerCallback.onSearchClick();
                }
            }
        });

        mIb_home.seAction(BottomKeyConstants.SEARCH_KEY);


    }




    /**
     * Returns the string stored by setText, which is null until setText is first called; no view
     * text is read.
     */
    public String getText() {
        try {
            return mText;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public void setText(String text) {
        mText = text;
    }

    public void showRight(boolean b) {
        super.showRight(b);
    }


    /**
     * When isTarget35() is true the whole view is painted, otherwise only the root LinearLayout;
     * either way the color then goes to the base class.
     */
    @Override
    public void setmBackgroundColor(int mBackgroundColor) {
        if (isTarget35())
            setBackgroundColor(mBackgroundColor);
        else
            mRl_root.setBackgroundColor(mBackgroundColor);
        super.setmBackgroundColor(mBackgroundColor);
    }

    /**
     * Dark theme takes the first entry of GlobalVariable.themeColors as background, then light
     * icons so they contrast with it.
     */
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
     * Paints only the root layout and, unlike setmBackgroundColor, does not pass the color to the
     * base class.
     */
    @Override
    public void setJustBackgroundColor(int mBackgroundColor) {
        mRl_root.setBackgroundColor(mBackgroundColor);
    }

    @Override
    public void setHengPing(boolean isHengPing) {

    }

    /**
     * After the base icons switch, the forward button gets the dark bar_goback image;
     * iconChangetoLight sets the white variant.
     */
    @Override
    public void iconChangetoBlack() {
        super.iconChangetoBlack();
        IbGoforward.setImageResource(R.mipmap.bar_goback);

    }


    @Override
    public void iconChangetoLight() {
        super.iconChangetoLight();
        IbGoforward.setImageResource(R.mipmap.bar_goback_white);
    }
}
