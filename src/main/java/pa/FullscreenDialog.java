/*
 * Puts the given view full screen in a dialog with no title bar. When the dialog is dismissed, the
 * view is detached from the dialog and the controller's onExit is called, so the caller can put
 * the view back into its own layout.
 */
package pa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a view alone on the whole screen; closing it hands the view back through onExit.
 */
public class FullscreenDialog extends Dialog {
    public interface DialogController {
        void onExit();
    }

    public FullscreenDialog(Context context, View view, DialogController controller) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ViewGroup) view.getParent()).removeView(view);
                controller.onExit();
            }
        });
    }
}
