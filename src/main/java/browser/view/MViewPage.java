package browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The main screen's home page area; the home page fragment is shown in it.
 */
public class MViewPage extends FrameLayout {
    public MViewPage(Context context) {
        super(context);
    }

    public MViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
