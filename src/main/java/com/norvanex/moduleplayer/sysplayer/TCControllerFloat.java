/*
 * Floating-window control overlay for a video player view, inflated from a layout, with close,
 * skip, resize, drag and a per-site checkbox wired up. It does not move or size itself: every
 * change is reported through FloatControllerCallback (updatePosition, resize, onClose), which must
 * be set before goMusic or quitMusic runs. onInterceptTouchEvent decides per gesture whether
 * touches stay with the child views or become a window drag by setting isVertailLineBlock, after
 * which onTouchEvent receives the moves. Drags offset from the origin stored in prefs
 * "wmparams_x"/"wmparams_y" and are clamped to the screen. Short taps toggle an animated 30dp
 * bottom bar, and a music mode collapses the overlay to a 50dp icon until tapped.
 */
package com.norvanex.moduleplayer.sysplayer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.norvanex.modulebase.events.PowerBean;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.moduleplayer.R;
import com.norvanex.moduleplayer.videocontroller.GeckoWebVideoController;

import java.util.Map;

import helper.DensityUtil;
import helper.HomeUrlEditor;
import helper.StatusBarUtil;
import helper.ToastHelper;
import helper.UrlUtil;

import prefs.PrefsUtil;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;

import browser.WebPageHost;
import component.SeekTipComponent;
import power.SitePowerStore;

public class TCControllerFloat extends RelativeLayout implements View.OnClickListener {
    /**
     * Time in ms of the latest down; a release within 200 ms of it, close to where it started,
     * counts as a tap.
     */
    private long downtime;
    private FloatControllerCallback mControllerCallback;
    /**
     * Overlay size captured on the resize handle's down; moves add the finger offset to it.
     */
    private int mHeight;
    private ImageView mIv_close2;
    private CardView mIv_full;
    private ViewGroup mLl_bottom;
    /**
     * Window origin read from prefs when a drag may start; updateViewPosition adds the finger
     * delta to it.
     */
    private int mRead_x;
    private int mRead_y;
    private View mTv_record;
    private int mWidth;
    /**
     * Raw screen point where the resize-handle touch began; cleared to 0 on release.
     */
    int startrawX;
    int startrawY;
    /**
     * Cached status bar height; 0 means not loaded yet, so a failed lookup is retried on the next
     * call.
     */
    private int statusBarHeight;
    /**
     * Latest raw finger position during a drag.
     */
    private float xInScreen;
    /**
     * Raw screen coordinates of the down seen by onInterceptTouchEvent, used for its move
     * thresholds and tap test.
     */
    float xInView;
    /**
     * Drag anchor in raw screen coordinates; the drag delta and onTouchEvent's tap test are
     * measured from it.
     */
    private float xLastInScreen;
    private float yInScreen;
    float yInView;
    private float yLastInScreen;
    /**
     * True while collapsed to the icon; onInterceptTouchEvent then claims every touch.
     */
    boolean isMusic = false;
    /**
     * Once set during a gesture, onInterceptTouchEvent returns true and the rest of the gesture
     * goes to onTouchEvent as a window drag.
     */
    boolean isVertailLineBlock = false;
    /**
     * Starts true on each down and becomes false when a move is mostly horizontal, after which the
     * 80px vertical rule no longer starts a drag.
     */
    boolean isVertailLine = true;
    /**
     * Set when the down lands in the bottom 30dp strip; the whole gesture is then left to child
     * views until release.
     */
    boolean isTouchBottom = false;
    boolean firstLongCheck = false;
    boolean longPressBlock = false;

    //管理滑动冲突
    boolean bottomIsShow = false;
    /**
     * True from down to up; hideBottom called while it is set skips the collapse once and clears
     * it.
     */
    boolean isInTouch = false;
    /**
     * Player whose position, seek and controller are used by the skip buttons, long-press check
     * and tap toggles.
     */
    private SuperPlayerView mSuperPlayerView1;


    private int getStatusBarHeight() {
        if (this.statusBarHeight == 0) {
            try {
                this.statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.statusBarHeight;
    }

    /**
     * Collapses the bottom bar by animating its height from i to 0 while rl_movie's top margin
     * shrinks in proportion, margin = height * 7dp / i. Example: i = 90px and 7dp = 21px, so at
     * height 45 the margin is 45 * 21 / 90 = 10px.
     */
    private void hideBottom(final int i) {
        // A collapse requested mid-gesture is dropped, and the flag is consumed so the next call
        // animates.
        if (this.isInTouch) {
            this.isInTouch = false;
            return;
        }
        ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{i, 0});
        final View findViewById = findViewById(R.id.rl_movie);
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLl_bottom.getLayoutParams();
                layoutParams.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                mLl_bottom.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) findViewById.getLayoutParams();
                layoutParams2.topMargin = (layoutParams.height * DensityUtil.dp2px(7.0f)) / i;
                findViewById.setLayoutParams(layoutParams2);
                // Only the final frame hides the bar, drops the background and brings back the
                // second close button, so earlier frames keep the bar visible.
                if (layoutParams.height == 0) {
                    mLl_bottom.setVisibility(View.GONE);
                    setBackgroundResource(0);

                    mIv_close2.setVisibility(View.VISIBLE);
                }
            }
        });
        ofInt.start();
    }

    /**
     * Inflates the layout into this view and attaches all listeners. Every constructor calls it;
     * the listeners read mSuperPlayerView1 only when they fire.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vod_controller_float, this);
        ImageView imageView = (ImageView) findViewById(R.id.iv_close);
        imageView.setOnClickListener(this);
        // A long press goes through clickClose(true), which reads the long-tap preference instead
        // of the tap one.
        imageView.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View view) {
                clickClose(true);
                return true;
            }
        });
        final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_auto);
        try {
            // The checkbox is shown and checked only when the context is a WebPageHost, the config
            // mode is not 2 and the current host's status is not deny; otherwise it is hidden. A
            // thrown lookup is printed and leaves the layout's visibility.
            if (context instanceof WebPageHost && ConfigManager.getInstance().getMode() != 2) {
                checkBox.setVisibility(View.VISIBLE);
                boolean z = SitePowerStore.getStatus(UrlUtil.getHost(((WebPageHost) context).getCurrentUrl())) != PowerBean.Status.deny;
                if (z) {
                    checkBox.setChecked(z);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // Only changes made while the user presses the box are acted on.
                if (compoundButton.isPressed()) {
                    Context context = getContext();
                    if (context instanceof WebPageHost) {
                        String f = UrlUtil.getHost(((WebPageHost) context).getCurrentUrl());
                        // The branch depends on the stored status, not on z: a non-denied host
                        // gets "PACE" power 1, the float closes by the tap rule and a toast shows;
                        // a denied host gets power 0.
                        if (SitePowerStore.getStatus(f) != PowerBean.Status.deny) {
                            SitePowerStore.setPower(f, f, "PACE", 1);
                            TCControllerFloat.this.clickClose(false);
                            ToastHelper.show(getContext().getString(R.string.webpage_close_supervideo));
                            return;
                        }
                        SitePowerStore.setPower(f, f, "PACE", 0);
                    }
                }
            }
        });
        this.mIv_full = (CardView) findViewById(R.id.iv_full);
        this.mIv_full.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                quitMusic();
            }
        });
        this.mIv_close2 = (ImageView) findViewById(R.id.iv_close2);
        this.mIv_close2.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View view) {
                clickClose(true);
                return true;
            }
        });
        this.mIv_close2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                clickClose(false);
            }
        });
        this.mLl_bottom = (ViewGroup) findViewById(R.id.ll_bottom);
        ImageView imageView2 = (ImageView) findViewById(R.id.iv_size);
        this.mTv_record = findViewById(R.id.tv_record);
        // The hint views show while this preference is true, which is its default; the first real
        // resize drag sets it false and hides them.
        if (PrefsUtil.getBoolean("VIDEOFLOATYINDAOv2", true)) {
            this.mTv_record.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_triangle).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.iv_left).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // Skip length in seconds from "QUICKSPEED"; a stored 0 falls back to 10. Example:
                // 15 gives seekTo(position - 15000).
                int i = PrefsUtil.getInt("QUICKSPEED", 10);// 10 mean 10s
                i = i == 0 ? 10 : i;
                long currentPosition = mSuperPlayerView1.getCurrentPosition();
                mSuperPlayerView1.seekTo(currentPosition - ((long) (i * 1000)));

                BaseVideoController baseVideoController = mSuperPlayerView1.getMediaController();
                // The tip shows only with a GeckoWebVideoController, on each SeekTipComponent
                // among its components.
                if (baseVideoController instanceof GeckoWebVideoController) {
                    GeckoWebVideoController controller = (GeckoWebVideoController) baseVideoController;

                    Map<IControlComponent, Boolean> iControlComponentBooleanHashMap = controller.getmControlComponents();
                    for (Map.Entry<IControlComponent, Boolean> entry : iControlComponentBooleanHashMap.entrySet()) {
                        IControlComponent component = entry.getKey();
                        if (component instanceof SeekTipComponent)
                            ((SeekTipComponent) component).showLeftSpeed();
                    }

                }

            }
        });
        findViewById(R.id.iv_right).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                int i = PrefsUtil.getInt("QUICKSPEED", 10);// 10 mean 10s
                // Same step rule as the back button; 15 gives seekTo(position + 15000).
                i = i == 0 ? 10 : i;
                long currentPosition = mSuperPlayerView1.getCurrentPosition();
                mSuperPlayerView1.seekTo(currentPosition + ((long) (i * 1000)));


                BaseVideoController baseVideoController = mSuperPlayerView1.getMediaController();
                if (baseVideoController instanceof GeckoWebVideoController) {
                    GeckoWebVideoController controller = (GeckoWebVideoController) baseVideoController;

                    Map<IControlComponent, Boolean> iControlComponentBooleanHashMap = controller.getmControlComponents();
                    for (Map.Entry<IControlComponent, Boolean> entry : iControlComponentBooleanHashMap.entrySet()) {
                        IControlComponent component = entry.getKey();
                        if (component instanceof SeekTipComponent)
                            ((SeekTipComponent) component).showRightSpeed();
                    }

                }


            }
        });
        // Resize handle. Down records the start point and current size; each move requests start
        // size plus finger offset, e.g. 400x225 dragged by +50,-20 gives resize(450, 205, true); a
        // release within 10px of the start is a tap.
        imageView2.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            int rawX = (int) motionEvent.getRawX();
                            int rawY = (int) motionEvent.getRawY();
                            int i = rawX - startrawX;
                            int i2 = rawY - startrawY;
                            if (i != 0 || i2 != 0) {
                                // The first move that changes the offset dismisses the hint and
                                // stores the preference so it stays hidden.
                                if (mTv_record.getVisibility() == View.VISIBLE) {
                                    PrefsUtil.putBoolean("VIDEOFLOATYINDAOv2", false);
                                    mTv_record.setVisibility(View.GONE);
                                    findViewById(R.id.iv_triangle).setVisibility(View.GONE);
                                }
                                updateViewSizw(mWidth + i, mHeight + i2, true);
                            }
                        }
                    } else {
                        if (Math.abs(((int) motionEvent.getRawX()) - startrawX) < 10 && Math.abs(((int) motionEvent.getRawY()) - startrawY) < 10) {
                            if (mControllerCallback != null) {
                                mControllerCallback.onClose(false);
                            }
                            // A tap on the handle closes the float with onClose(false) and opens
                            // HomeUrlEditor; the cast needs the context to be an
                            // AppCompatActivity.
                            HomeUrlEditor.open((AppCompatActivity) context);
                        }
                        startrawY = 0;
                        startrawX = 0;
                    }
                } else {
                    startrawX = (int) motionEvent.getRawX();
                    startrawY = (int) motionEvent.getRawY();
                    mWidth = getWidth();
                    mHeight = getHeight();
                }
                // Consuming every event keeps the move and up events coming to this listener.
                return true;
            }
        });

//这个是拖动的控制ICON
        findViewById(R.id.iv_ctrol).setOnTouchListener(new OnTouchListener() {
            // Drag icon: down stores time, anchor and stored origin; moves reposition through
            // updateViewPosition; a release within 20px and 200 ms shows a tip instead.
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            xInScreen = motionEvent.getRawX();
                            yInScreen = motionEvent.getRawY();
                            updateViewPosition();
                        }
                    } else if (Math.abs(xLastInScreen - motionEvent.getRawX()) < 20.0f && Math.abs(yLastInScreen - motionEvent.getRawY()) < 20.0f && System.currentTimeMillis() - downtime < 200) {
                        ToastHelper.showTip(getContext(), getContext().getString(R.string.float_click_tip));
                    }
                } else {
                    downtime = System.currentTimeMillis();
                    xLastInScreen = motionEvent.getRawX();
                    yLastInScreen = motionEvent.getRawY();
                    mRead_x = PrefsUtil.getInt("wmparams_x", 0);
                    mRead_y = PrefsUtil.getInt("wmparams_y", 0);
                }
                return true;
            }
        });
    }

    /**
     * Reports whether the controller's 3x speed label is visible; any other controller type or a
     * thrown exception gives false.
     */
    private boolean isLongPress() {
        boolean z = false;
        try {
            BaseVideoController mediaController = mSuperPlayerView1.getMediaController();
            if (mediaController instanceof GeckoWebVideoController) {
                z = ((GeckoWebVideoController) mediaController).mTv_speed_3x.getVisibility() == View.VISIBLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * Reverses goMusic: the first child and every sibling of mIv_full become visible, mIv_full
     * hides, and the window is resized to the stored width and height, 200x100 by default. The
     * callback is dereferenced without a null check.
     */
    private void quitMusic() {
        getChildAt(0).setVisibility(View.VISIBLE);
        ViewGroup viewGroup = (ViewGroup) this.mIv_full.getParent();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
        }
        this.mIv_full.setVisibility(View.GONE);
        int i2 = PrefsUtil.getInt("wmparams_widthv3v", 200);
        int i3 = PrefsUtil.getInt("wmparams_heightv3v", 100);
        int i4 = PrefsUtil.getInt("wmparams_y", 0);
        int i5 = PrefsUtil.getInt("wmparams_x", 0);
        this.mControllerCallback.resize(i2, i3, false);
        this.isMusic = false;
    }

    /**
     * Expands the bottom bar: shows it, hides the second close button, sets the background, then
     * animates height 0 to i with rl_movie's margin growing to 7dp by the same formula as
     * hideBottom.
     */
    private void showBottom(final int i) {
        this.mLl_bottom.setVisibility(View.VISIBLE);
        this.mIv_close2.setVisibility(View.GONE);
        setBackgroundResource(R.drawable.ignore_black_small);
        final View findViewById = findViewById(R.id.rl_movie);
        ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{0, i});
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLl_bottom.getLayoutParams();
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                mLl_bottom.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) findViewById.getLayoutParams();

                layoutParams2.topMargin = (layoutParams.height * DensityUtil.dp2px(7.0f)) / i;
                findViewById.setLayoutParams(layoutParams2);
            }
        });
        ofInt.start();
    }

    private void updateViewPosition() {
        // Delta from the anchor set at drag start. Example: mRead_x 100, anchor x 300, finger at
        // 350 gives 150.
        int i = (int) (this.xInScreen - this.xLastInScreen);
        int i2 = (int) (this.yInScreen - this.yLastInScreen);
        FloatControllerCallback tCFloatCallBack = this.mControllerCallback;
        if (tCFloatCallBack != null) {
            int i3 = this.mRead_x + i;
            int i4 = this.mRead_y + i2;
            // Clamped so the overlay stays on screen: with a 1080px screen and 1000px width, 150
            // becomes 80; negatives become 0.
            int g = DensityUtil.getScreenWidth(getContext()) - getWidth();
            if (i3 > g) {
                i3 = g;
            } else if (i3 < 0) {
                i3 = 0;
            }
            // Height lookup casts the context to Activity.
            int e = DensityUtil.getScreenHeight((Activity) getContext()) - getHeight();
            if (i4 > e) {
                i4 = e;
            } else if (i4 < 0) {
                i4 = 0;
            }
            tCFloatCallBack.updatePosition(i3, i4);
        }
    }

    /**
     * z is true for handle drags and false from music mode.
     */
    private void updateViewSizw(int width, int height, boolean z) {
        FloatControllerCallback tCFloatCallBack = this.mControllerCallback;
        if (tCFloatCallBack != null) {
            tCFloatCallBack.resize(width, height, z);
        }
    }

    public void addView(View view) {
        super.addView(view);
    }

    /**
     * z picks the preference: long press reads "VIDEOCLOSEONLONGTAP" (default 1), tap reads
     * "VIDEOCLOSEONTAP" (default 0). A value of 0 calls onClose(false), any other value
     * onClose(true); with defaults a tap gives false and a long press gives true.
     */
    public void clickClose(boolean z) {
        int i = z ? PrefsUtil.getInt("VIDEOCLOSEONLONGTAP", 1) : PrefsUtil.getInt("VIDEOCLOSEONTAP", 0);
        if (i == 0) {
            FloatControllerCallback tCFloatCallBack = this.mControllerCallback;
            if (tCFloatCallBack != null) {
                tCFloatCallBack.onClose(false);
            }
        } else {
            FloatControllerCallback tCFloatCallBack2 = this.mControllerCallback;
            if (tCFloatCallBack2 != null) {
                tCFloatCallBack2.onClose(true);
            }
        }
    }

    /**
     * Hides every sibling of mIv_full, clears the background, resizes to 50x50dp and shows
     * mIv_full. The callback must already be set.
     */
    public void goMusic() {
        this.isMusic = true;
        ViewGroup viewGroup = (ViewGroup) this.mIv_full.getParent();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (viewGroup.getChildAt(i) != this.mIv_full) {
                viewGroup.getChildAt(i).setVisibility(View.GONE);
            }
        }
        setBackgroundResource(0);
        this.mControllerCallback.resize(DensityUtil.dp2px(50.0f), DensityUtil.dp2px(50.0f), false);
        this.mIv_full.setVisibility(View.VISIBLE);
    }

    public boolean isMusic() {
        return this.isMusic;
    }

    /**
     * Only iv_close is registered with this listener in initView.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            clickClose(false);
        }
    }

    /**
     * Per-gesture routing. On down it records the start, whether the down hit the bottom strip,
     * and whether the bar is showing; the snapshot picks the move rule for the whole gesture.
     * Music mode or an active drag intercepts everything. A bottom-strip gesture stays with the
     * children.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.isMusic) {
            return true;
        }
        if (this.isVertailLineBlock) {
            return true;
        }
        // The flag is cleared only on release, so the children keep the whole gesture.
        if (this.isTouchBottom) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                this.isTouchBottom = false;
                this.isInTouch = false;
            }
            return false;
        }
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    float rawY = motionEvent.getRawY();
                    float rawX = motionEvent.getRawX();
                    if (this.bottomIsShow) {
                        // With the bar showing, a vertical travel over 80px starts a drag unless
                        // the gesture was marked horizontal, a long-press speed is active or the
                        // brightness gesture preference is on.
                        if (Math.abs(rawY - this.yInView) > 80.0f) {
                            //通话去控制亮度，不进行小窗滑动
                            if (this.isVertailLine) {
                                //不在长按中
                                if (!isLongPress()) {
                                    //是否启用上下滑动控制亮度
                                    boolean noggle = PrefsUtil.getBoolean("UP_CTROL_LIGHT_GETURE", false);
                                    if (!noggle) {
                                        // The anchor and origin are reset at the moment the drag
                                        // starts, so the window follows the finger from here
                                        // rather than jumping by the 80px already travelled.
                                        xLastInScreen = motionEvent.getRawX();
                                        yLastInScreen = motionEvent.getRawY();
                                        mRead_x = PrefsUtil.getInt("wmparams_x", 0);
                                        mRead_y = PrefsUtil.getInt("wmparams_y", 0);
                                        this.isVertailLineBlock = true;
                                    }
                                }
                            }
                        } else if (Math.abs(rawY - this.yInView) > 5.0f && Math.abs(rawY - this.yInView) < Math.abs(rawX - this.xInView)) {
                            this.isVertailLine = false;
                        }
                    } else {
                        // With the bar hidden, the anchor follows each move, and any move outside
                        // the top-right 50x50dp corner starts a drag.
                        xLastInScreen = motionEvent.getRawX();
                        yLastInScreen = motionEvent.getRawY();
                        mRead_x = PrefsUtil.getInt("wmparams_x", 0);
                        mRead_y = PrefsUtil.getInt("wmparams_y", 0);
                        if (!(motionEvent.getX() > ((float) (getWidth() - DensityUtil.dp2px(50.0f))) && motionEvent.getY() < ((float) DensityUtil.dp2px(50.0f)))) {
                            this.isVertailLineBlock = true;
                        }
                    }
                }
            } else {
                this.longPressBlock = false;
                this.isInTouch = false;
                try {
                    // Tap test against the down position: under 20px on both axes and under 200
                    // ms.
                    if (Math.abs(this.xInView - motionEvent.getRawX()) < 20.0f && Math.abs(this.yInView - motionEvent.getRawY()) < 20.0f && System.currentTimeMillis() - this.downtime < 200) {
                        // After 300 ms the bar follows the controller: shown and bar hidden shows
                        // it, controller hidden collapses it (skipped if a new touch is under
                        // way).
                        postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    BaseVideoController baseVideoController = mSuperPlayerView1.getMediaController();

                                    final int c = DensityUtil.dp2px(30.0f);
                                    if (baseVideoController.isShowing()) {
                                        if (mLl_bottom.getVisibility() == View.GONE) {
                                            showBottom(c);
                                        }
                                    } else {
                                        hideBottom(c);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            this.xInView = motionEvent.getRawX();
            this.yInView = motionEvent.getRawY();
            isTouchBottom = false;
            // The bottom strip is 30dp, the same height the bar animates to.
            if (motionEvent.getY() > ((float) (getHeight() - DensityUtil.dp2px(30.0f)))) {
                isTouchBottom = true;
            }
            this.downtime = System.currentTimeMillis();
            this.isVertailLineBlock = false;
            this.isVertailLine = true;
            this.firstLongCheck = true;
            this.longPressBlock = false;
            this.bottomIsShow = this.mLl_bottom.getVisibility() == View.VISIBLE;
            this.isInTouch = true;
        }
        // Returning false leaves events with the children until a rule above claims the gesture.
        return false;
    }

    /**
     * Gets intercepted gestures and any the children did not consume. Moves drag the window; on
     * release the per-gesture flags are cleared and a tap either leaves music mode or shows the
     * controller, then expands the bar. Exceptions are printed and the event is still consumed.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action != 1) {
                    if (action == 2) {
                        this.xInScreen = motionEvent.getRawX();
                        this.yInScreen = motionEvent.getRawY();
                        updateViewPosition();
                    }
                } else {
                    this.isVertailLineBlock = false;
                    this.longPressBlock = false;
                    this.isTouchBottom = false;
                    this.isInTouch = false;
                    // After an intercept the anchor is the point where the drag began, so this tap
                    // test is measured from there.
                    if (Math.abs(this.xLastInScreen - motionEvent.getRawX()) < 20.0f && Math.abs(this.yLastInScreen - motionEvent.getRawY()) < 20.0f && System.currentTimeMillis() - this.downtime < 200) {
                        if (this.isMusic) {
                            quitMusic();
                            showBottom(DensityUtil.dp2px(30.0f));
                        } else {
                            this.mSuperPlayerView1.getMediaController().show();
                            showBottom(DensityUtil.dp2px(30.0f));
                        }
                    }
                }
            } else {
                // Reached only when no child takes the down; intercepted gestures get their anchor
                // from onInterceptTouchEvent instead.
                this.downtime = System.currentTimeMillis();
                this.xLastInScreen = motionEvent.getRawX();
                this.yLastInScreen = motionEvent.getRawY();
                this.mRead_x = PrefsUtil.getInt("wmparams_x", 0);
                this.mRead_y = PrefsUtil.getInt("wmparams_y", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Nothing happens when "USESCROLLCTROLLAUTOHIDE" is false; otherwise z false collapses the
     * bar. It takes a boolean, so it is a plain public method rather than View's visibility
     * callback.
     */
    public void onVisibilityChanged(boolean z) {

        if (!PrefsUtil.getBoolean("USESCROLLCTROLLAUTOHIDE", true)) {
            return;
        }
        if (!z) {
            hideBottom(DensityUtil.dp2px(30.0f));
        }

    }

    /**
     * Applies the background to ll_root instead of this view, so showBottom, hideBottom and
     * goMusic change the inner root.
     */
    public void setBackgroundResource(int i) {
        findViewById(R.id.ll_root).setBackgroundResource(i);
    }

    public void setCallback(FloatControllerCallback tCFloatCallback) {
        this.mControllerCallback = tCFloatCallback;
    }

    /**
     * Contract with the window owner: updatePosition gets the clamped origin, resize gets the size
     * and the handle-drag flag, onClose gets the flag chosen by clickClose or false from a handle
     * tap.
     */
    public interface FloatControllerCallback {
        void updatePosition(int i, int i2);

        void onVisibilityChanged2(boolean z);

        void resize(int i, int i2, boolean z);

        void onClose(boolean z);
    }

    public TCControllerFloat(Context context) {
        super(context);
        initView(context);
    }

    public TCControllerFloat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public TCControllerFloat(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    /**
     * Keeps the player before initView so the listeners have it to use when they fire.
     */
    public TCControllerFloat(Context context, SuperPlayerView mSuperPlayerView1) {
        super(context);
        this.mSuperPlayerView1 = mSuperPlayerView1;
        initView(context);
    }
}
