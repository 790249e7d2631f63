package p9;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A bar of the main screen (top or bottom). Its background colour is set by setmBackgroundColor.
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
}
