package v2;

import android.content.Context;
import android.util.AttributeSet;

import com.norvanex.modulecolorful.MainCtrolView.BottomView.BottomViewEditable;
import com.norvanex.modulemain.R;

/**
 * The main screen's bottom bar. Its menu button shows when the switch back to mobile pages is on
 * offer (pages show as on a desktop).
 */
public class HomeBar extends BottomViewEditable {
    public HomeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDesktopActive(boolean active) {
        findViewById(R.id.bar_menu).setActivated(active);
    }
}
