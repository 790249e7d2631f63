package p9;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A bar of the main screen (top or bottom). Its background colour is set by setmBackgroundColor;
 * its buttons' words and icons turn light on dark colours and black on light ones.
 */
public class ToolBarView extends FrameLayout {
    public ToolBarView(Context context) {
        super(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The height the bar takes over the page. */
    public int getTopHeight() {
        return getHeight();
    }

    public void setmBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Paints the bar alone, leaving the navigation bar below it as it is. */
    public void setJustBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** The view that is the bar in the screen's layout. */
    public View getView() {
        return this;
    }

    public void iconChangetoLight() {
        tint(this, Color.WHITE);
    }

    public void iconChangetoBlack() {
        tint(this, Color.BLACK);
    }

    private static void tint(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tint(((ViewGroup) view).getChildAt(i), color);
            }
        }
    }
}
