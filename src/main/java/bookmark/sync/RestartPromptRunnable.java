/*
 * Runs from the app handler 2000 ms after ChangeConfirmClickListener resets local bookmarks. It
 * closes the dialog still showing from that step and asks the user to restart.
 */
package bookmark.sync;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.moduleuser.R;

/**
 * After a delay, shows a non-cancelable MessageDialog whose OK button
 * quits the app.
 */
class RestartPromptRunnable implements Runnable {
    final ChangeConfirmClickListener changeConfirm;

    RestartPromptRunnable(final ChangeConfirmClickListener changeConfirm) {
        this.changeConfirm = changeConfirm;
    }

    @Override
    public void run() {
        TipDialog.dismiss();
        Context context = changeConfirm.helper.fragment.context;
        // The dialog cannot be cancelled, so OK is the only way out, and RestartAppClickListener
        // then quits the app.
        MessageDialog.show(
                (AppCompatActivity) context,
                context.getResources().getString(R.string.tip),
                changeConfirm.helper.fragment.context.getResources()
                        .getString(R.string.change_success_app))
                .setOnOkButtonClickListener(new RestartAppClickListener(this))
                .setCancelable(false);
    }
}
