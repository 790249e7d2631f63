/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 */
package com.kongzue.dialog.v3;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    public interface OnBindView {
        void onBind(MessageDialog dialog, View v);
    }

    private CharSequence title;
    private CharSequence message;
    private CharSequence okText;
    private CharSequence cancelText;
    private OnDialogButtonClickListener onOk;
    private OnDialogButtonClickListener onCancel;
    private int customLayout;
    private OnBindView onBindView;
    private boolean messageAlignStart;

    private MessageDialog(AppCompatActivity activity, CharSequence title, CharSequence message) {
        super(activity);
        this.title = title;
        this.message = message;
        this.okText = activity.getString(android.R.string.ok);
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okText, CharSequence cancelText) {
        MessageDialog d = new MessageDialog(activity, title, message);
        d.okText = okText;
        d.cancelText = cancelText;
        d.showLater();
        return d;
    }

    public static MessageDialog show(AppCompatActivity activity, int title, int message) {
        MessageDialog d = new MessageDialog(activity, activity.getString(title), activity.getString(message));
        d.showLater();
        return d;
    }

    public MessageDialog setOkButton(int text) {
        okText = activity.getString(text);
        return this;
    }

    public MessageDialog setCancelButton(int text) {
        cancelText = activity.getString(text);
        return this;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        onOk = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        onCancel = listener;
        return this;
    }

    public MessageDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setCustomView(int layout, OnBindView onBindView) {
        this.customLayout = layout;
        this.onBindView = onBindView;
        return this;
    }

    /** Aligns the message to the start, for long texts. */
    public MessageDialog setTextAlain() {
        messageAlignStart = true;
        return this;
    }

    @Override
    protected AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (customLayout != 0) {
            View view = LayoutInflater.from(activity).inflate(customLayout, null);
            builder.setView(view);
            if (onBindView != null) {
                onBindView.onBind(this, view);
            }
        }
        if (okText != null) {
            builder.setPositiveButton(okText, null);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        return builder.create();
    }

    @Override
    protected void onShown() {
        wire(dialog.getButton(DialogInterface.BUTTON_POSITIVE), onOk);
        wire(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), onCancel);
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageAlignStart && messageView != null) {
            messageView.setGravity(Gravity.START);
        }
    }

    private void wire(Button button, OnDialogButtonClickListener listener) {
        if (button != null) {
            button.setOnClickListener(v -> {
                if (listener == null || !listener.onClick(this, v)) {
                    doDismiss();
                }
            });
        }
    }
}
