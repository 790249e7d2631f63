/*
 * Turns swipes on a view into configured gestures, showing a floating hint icon while the finger
 * moves. A single shared instance holds the touch state. bind installs a touch listener. On down
 * it records the start point. Moves past a 5px slop lock the gesture to up, left or right if that
 * direction is enabled, and later moves feed a progress value to showHint. On up or cancel,
 * onRelease hides the hint and fires the action only if the hint had almost reached full progress.
 */
package floatball;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvanex.modulecolorful.MainCtrolView.ball.MutiFunImageView;
import com.norvanex.modulecolorful.R;

import image.ImageLoader;
import app.util.Direction;
import app.util.DisplayUtil;
import app.util.UrlUtil;
import prefs.CacheKeys;
import prefs.PrefsUtils;
import browser.AdManager;
import browser.BrowserActivity;
import browser.ProgressListener;
import gesture.GestureConfig;

import java.util.List;

/*
* 弹球手势管理
* */
public class GestureBall {
    /**
     * Shared instance created by getInstance; release() clears it so the next call builds a new
     * object with fresh state.
     */
    static GestureBall instance;
    /**
     * Start coordinates are raw screen pixels captured on ACTION_DOWN.
     */
    int startY = 0;
    int startX = 0;
    /**
     * -1 means no gesture chosen yet, 0 up, 1 left, 2 right; these codes drive both hint placement
     * and the action picked on release.
     */
    int direction = -1;
    boolean dragging = false;
    /**
     * Distance in pixels for full progress on a horizontal swipe; an upward swipe needs 1.8 times
     * this.
     */
    float triggerDistance = DisplayUtil.dp2px(20);
    /**
     * Created lazily on the first hint and reused for later gestures; it is hidden rather than
     * removed on release.
     */
    ImageView hintView = null;

    public static void release() {
        instance = null;
    }

    /**
     * Time of the last haptic pulse, used to throttle vibrate.
     */
    long lastVibrateTime;

    /**
     * Does nothing when the haptic preference is off (it defaults to on) or when less than 1000 ms
     * have passed since the last pulse. It vibrates through hintView, so it must only be called
     * after showHint has created that view.
     */
    private void vibrate(Context context) {
        if (!PrefsUtils.getBoolean(CacheKeys.HAPTIC_FEEDBACK, true))
            return;
        long now = System.currentTimeMillis();
        if (now - lastVibrateTime < 1000) {
            return;
        }
        lastVibrateTime = now;

        try {
            hintView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with progress 0 once when a drag starts, to place the hint and choose its icon. Later
     * calls pass distance divided by the trigger distance, which can exceed 1, and animate alpha,
     * scale and offset from it.
     */
    private void showHint(float progress, int direction, Context context, int floatballPosition, View rootView) {
        if (hintView == null) {
            hintView = new ImageView(context);
            int leftPadding = DisplayUtil.dp2px(15);
            hintView.setPadding(leftPadding, leftPadding, leftPadding, leftPadding);
            // The context is cast to Activity, so bind must receive an Activity context; the hint
            // is a 50dp square pinned to the bottom-left of the window's decor view.
            ViewGroup activityWindow = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            int size = DisplayUtil.dp2px(50);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            activityWindow.addView(hintView, params);
        }
        // At the start of each gesture the hint is made visible but fully transparent with the
        // neutral background, then placed according to direction.
        if (progress == 0) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setBackgroundResource(R.drawable.ignore_allgray);
            hintView.setAlpha(0f);

            int hintDrawableId = 0;
            final int actionId;
            if (direction == 0) {
                try {
                    // Centres the 50dp hint on the bound view's screen x position, falling back to
                    // the touch start x if the view is missing or the lookup throws.
                    int r = DisplayUtil.dp2px(50) / 2;
                    if (rootView != null) {
                        int[] locationById = new int[2];
                        rootView.getLocationOnScreen(locationById);
                        int exactPositionX = locationById[0] + rootView.getWidth() / 2;
                        hintView.setTranslationX(exactPositionX - r);
                    } else
                        hintView.setTranslationX(startX - r);
                } catch (Exception e) {
                    int r = DisplayUtil.dp2px(50) / 2;
                    hintView.setTranslationX(startX - r);
                    e.printStackTrace();
                }
                hintView.setTranslationY(-DisplayUtil.dp2px(55));

                hintDrawableId = GestureConfig.getIconRes(floatballPosition, Direction.UP, context);
                // The upward gesture never shows a neighbouring item icon, so its action id is set
                // to -1.
                actionId = -1;
            } else if (direction == 2) {
                // For a right swipe the hint starts at the left edge, half a screen height up from
                // the bottom.
                hintView.setTranslationX(0);
                hintView.setTranslationY(-DisplayUtil.getScreenHeight((Activity) context) / 2);

                hintDrawableId = GestureConfig.getIconRes(floatballPosition, Direction.RIGHT, context);
                actionId = GestureConfig.getAction(floatballPosition, Direction.RIGHT, context);
            } else {
                // For a left swipe the hint starts flush with the right edge.
                hintView.setTranslationX(DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(50));
                hintView.setTranslationY(-DisplayUtil.getScreenHeight((Activity) context) / 2);

                hintDrawableId = GestureConfig.getIconRes(floatballPosition, Direction.LEFT, context);
                actionId = GestureConfig.getAction(floatballPosition, Direction.LEFT, context);
            }

            String url = null;
            // 16: previous item, 17: next item
            if (actionId == 16 || actionId == 17) {
                // The context must also be a BrowserActivity here; the current entry's position in
                // the listener's list picks its neighbour.
                ProgressListener brother = ((BrowserActivity) context).getProgressListener();
                List<AdManager> id_list = brother.getList();
                AdManager current = brother.getCurrent();
                int i = id_list.indexOf(current);
                if (actionId == 16) {
                    // At the ends of the list no neighbour exists, url stays null and the
                    // configured drawable is used instead.
                    if (i > 0)
                        url = id_list.get(i - 1).getUrl();
                } else {
                    if (i < id_list.size() - 1)
                        url = id_list.get(i + 1).getUrl();
                }

                if (!TextUtils.isEmpty(url))
                    url = UrlUtil.getIconUrl(url);
            }

            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().load(context, url, hintView, 20);
            } else {
                hintView.setImageResource(hintDrawableId);
            }
        }
        // Once the hint is fully opaque, overshooting values are ignored, so dragging past the
        // trigger point does not keep redrawing.
        if ((progress < 0 || progress > 1) && hintView.getAlpha() == 1)
            return;

        if (progress > 1)
            progress = 1;
        // Reaching exactly 1 after clamping switches to the highlighted background and pulses,
        // subject to the vibrate throttle.
        if (progress == 1) {
            hintView.setBackgroundResource(R.drawable.ignore_allzi);
            vibrate(context);
        } else hintView.setBackgroundResource(R.drawable.ignore_allgray);

        // Alpha tracks progress directly, and onRelease reads it back as the completion measure;
        // scale grows from 1.0 to 1.2.
        hintView.setAlpha(progress);
        hintView.setScaleX(1 + progress / 5);
        hintView.setScaleY(1 + progress / 5);

        // The hint slides along the swipe direction: for up it rises by up to 1.8 trigger
        // distances above its 55dp start, and for sideways swipes it moves inward by up to one
        // trigger distance.
        if (direction == 0)
            hintView.setTranslationY(-DisplayUtil.dp2px(55) + (float) (-progress * triggerDistance * 1.8));
        else if (direction == 2)
            hintView.setTranslationX(0 + (float) (progress * triggerDistance));
        else
            hintView.setTranslationX(DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(50) - (float) (progress * triggerDistance));

    }

    public static synchronized GestureBall getInstance() {
        if (instance == null)
            instance = new GestureBall();
        return instance;
    }

    /**
     * The hint is hidden on every release. The action runs only if a drag was locked and alpha
     * reached at least 0.92, which means the last progress was at 92% or more of the trigger
     * distance.
     */
    private void onRelease(int floatballPosition) {
        if (hintView == null)
            return;
        hintView.setVisibility(View.GONE);
        if (dragging && hintView.getAlpha() >= 0.92)
            performAction(direction == 0 ? MutiFunImageView.Edge.UP : (direction == 1 ? MutiFunImageView.Edge.LEFT : MutiFunImageView.Edge.RIGHT), floatballPosition);

    }

    /**
     * Replaces any existing touch listener on v; the same view is passed to showHint to centre the
     * upward hint on it.
     */
    public void bind(View v, Context context, int floatBallPosition) {
        v.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startX = (int) event.getRawX();
                                startY = (int) event.getRawY();
                                // Each new touch clears the previous gesture so stale direction or
                                // drag state cannot carry over.
                                dragging = false;
                                direction = -1;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int curX = (int) event.getRawX();
                                int curY = (int) event.getRawY();
                                // Once locked, only motion in the locked direction updates the
                                // hint; moving back past the start point leaves the last progress
                                // in place.
                                if (dragging) {

                                    if (direction == 0) {
                                        if (curY < startY) {
                                            // Example: with a trigger distance of 60px, an upward
                                            // move of 54px gives 54 / 108 = 0.5.
                                            float progress = Math.abs(curY - startY) / (float) (triggerDistance * 1.8);
                                            showHint(progress, direction, context, floatBallPosition, v);
                                        }
                                    } else if (direction == 1) {
                                        if (curX < startX) {
                                            float progress = Math.abs(curX - startX) / (float) triggerDistance;
                                            showHint(progress, direction, context, floatBallPosition, v);
                                        }


                                    } else {
                                        if (curX > startX) {
                                            float progress = Math.abs(curX - startX) / (float) triggerDistance;
                                            showHint(progress, direction, context, floatBallPosition, v);
                                        }
                                    }


                                } else {
                                    // dh holds the vertical distance and dv the horizontal one;
                                    // neither direction is chosen until one exceeds 5px.
                                    int dh = Math.abs(curY - startY);
                                    int dv = Math.abs(curX - startX);
                                    if (dh > 5 || dv > 5) {
                                        // The dominant axis wins. A mainly downward move, or a
                                        // direction disabled for this position, leaves direction
                                        // at -1, so the check runs again on the next move.
                                        if (dh > dv) {
                                            if (curY < startY) {
                                                if (GestureConfig.isEnabled(floatBallPosition, Direction.UP))
                                                    direction = 0;//手势为向上滑动
                                            }
                                        } else {
                                            if (curX > startX) {
                                                if (GestureConfig.isEnabled(floatBallPosition, Direction.RIGHT))
                                                    direction = 2;//手势为向右滑动
                                            } else {
                                                if (GestureConfig.isEnabled(floatBallPosition, Direction.LEFT))
                                                    direction = 1;//手势为向左滑动
                                            }
                                        }
                                        // A drag starts only when a direction was chosen, and the
                                        // hint is then set up at progress 0.
                                        dragging = direction != -1;
                                        if (dragging)
                                            showHint(0, direction, context, floatBallPosition, v);

                                    }
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:

                                onRelease(floatBallPosition);
                                break;
                            default:
                                break;
                        }
                        // Returning false leaves the events unconsumed so the view's own handlers
                        // still see them.
                        return false;
                    }
                }
        );
    }

    /**
     * Maps the ball edge to the matching direction and runs the gesture configured for that
     * position.
     */
    public void performAction(MutiFunImageView.Edge edge, int pos) {//floatball_position
        switch (edge) {
            case LEFT:
                GestureConfig.perform(pos, Direction.LEFT);
                break;
            case UP:
                GestureConfig.perform(pos, Direction.UP);
                break;
            case RIGHT:
                GestureConfig.perform(pos, Direction.RIGHT);
                break;
        }
    }
}
