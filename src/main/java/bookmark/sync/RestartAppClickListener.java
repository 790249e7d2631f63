package bookmark.sync;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.norvanex.modulefunc.activitys.BaseApplication;

/**
 * Click listener for the "OK" button on the restart dialog.
 * Quits the application.
 */
class RestartAppClickListener implements OnDialogButtonClickListener {
    final RestartPromptRunnable restartPrompt;

    RestartAppClickListener(final RestartPromptRunnable restartPrompt) {
        this.restartPrompt = restartPrompt;
    }

    @Override
    public boolean onClick(BaseDialog dialog, View v) {
        // Quits the app; returning false leaves closing the dialog to the library's default.
        BaseApplication.getAppContext().quit();
        return false;
    }
}
