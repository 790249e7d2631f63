/*
 * Opens the soft keyboard for the held InputDialog, using the fragment's context, which is cast to
 * AppCompatActivity.
 */
package bookmark.sync;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.InputDialog;

/**
 * Shows the keyboard for the given input dialog.
 */
class ShowKeyboardRunnable implements Runnable {
    final InputDialogHelper inputHelper;
    final InputDialog dialog;

    ShowKeyboardRunnable(final InputDialogHelper inputHelper,
                         final InputDialog dialog) {
        this.inputHelper = inputHelper;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.showKeyBord((AppCompatActivity) inputHelper.helper.fragment.context);
    }
}
