package com.norvanex.modulefunc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulemain.R;

/**
 * The dialog that offers a new version of the app: get it, later, or skip this version.
 */
public class UpdateDialogHelper {
    private static final UpdateDialogHelper instance = new UpdateDialogHelper();
    private MessageDialog dialog;

    public static UpdateDialogHelper getInstance() {
        return instance;
    }

    /**
     * Shows the offer (title, or the word "update" when empty, with the version's notes). Each
     * listener may be null; its button then only closes the dialog.
     */
    public void show(Context context, String title, String subtitle, String content, String okText,
                     View.OnClickListener ok, View.OnClickListener later, View.OnClickListener skip) {
        dismiss();
        dialog = MessageDialog.show((AppCompatActivity) context,
                TextUtils.isEmpty(title) ? context.getString(R.string.update) : title,
                TextUtils.isEmpty(subtitle) ? content : subtitle + "\n" + content, okText,
                context.getString(R.string.update_later), context.getString(R.string.update_skip));
        dialog.setOnOkButtonClickListener((d, v) -> click(ok, v))
                .setOnCancelButtonClickListener((d, v) -> click(later, v))
                .setOnOtherButtonClickListener((d, v) -> click(skip, v));
    }

    private static boolean click(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        return false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.doDismiss();
            dialog = null;
        }
    }
}
