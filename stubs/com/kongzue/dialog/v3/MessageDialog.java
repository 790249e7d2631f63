/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 * A message with up to three buttons (OK, cancel, other) and an optional custom view.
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
import com.kongzue.dialog.interfaces.OnShowListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    public interface OnBindView {
        void onBind(MessageDialog dialog, View v);
    }

    protected CharSequence message;
    protected CharSequence okText;
    protected CharSequence cancelText;
    protected CharSequence otherText;
    private OnDialogButtonClickListener onOk;
    private OnDialogButtonClickListener onCancel;
    private OnDialogButtonClickListener onOther;
    private int customLayout;
    private OnBindView onBindView;
    private boolean messageAlignStart;

    protected MessageDialog(AppCompatActivity activity) {
        super(activity);
        okText = activity.getString(android.R.string.ok);
    }

    public static MessageDialog build(AppCompatActivity activity) {
        return new MessageDialog(activity);
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message) {
        MessageDialog d = build(activity).setTitle(title).setMessage(message);
        d.show();
        return d;
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okText) {
        return show(activity, title, message).setOkButton(okText);
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okText, CharSequence cancelText) {
        return show(activity, title, message, okText).setCancelButton(cancelText);
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okText, CharSequence cancelText, CharSequence otherText) {
        return show(activity, title, message, okText, cancelText).setOtherButton(otherText);
    }

    public static MessageDialog show(AppCompatActivity activity, int title, int message) {
        return show(activity, activity.getString(title), activity.getString(message));
    }

    public static MessageDialog show(AppCompatActivity activity, int title, int message, int okText) {
        return show(activity, title, message).setOkButton(okText);
    }

    public static MessageDialog show(AppCompatActivity activity, int title, int message, int okText, int cancelText) {
        return show(activity, title, message, okText).setCancelButton(cancelText);
    }

    public static MessageDialog show(AppCompatActivity activity, int title, int message, int okText,
                                     int cancelText, int otherText) {
        return show(activity, title, message, okText, cancelText).setOtherButton(otherText);
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog setTitle(int title) {
        return setTitle(text(title));
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setMessage(int message) {
        return setMessage(text(message));
    }

    public MessageDialog setOkButton(CharSequence text) {
        okText = text;
        return this;
    }

    public MessageDialog setOkButton(int text) {
        return setOkButton(text(text));
    }

    public MessageDialog setOkButton(CharSequence text, OnDialogButtonClickListener listener) {
        return setOkButton(text).setOnOkButtonClickListener(listener);
    }

    public MessageDialog setCancelButton(CharSequence text) {
        cancelText = text;
        return this;
    }

    public MessageDialog setCancelButton(int text) {
        return setCancelButton(text(text));
    }

    public MessageDialog setCancelButton(CharSequence text, OnDialogButtonClickListener listener) {
        return setCancelButton(text).setOnCancelButtonClickListener(listener);
    }

    public MessageDialog setOtherButton(CharSequence text) {
        otherText = text;
        return this;
    }

    public MessageDialog setOtherButton(int text) {
        return setOtherButton(text(text));
    }

    public MessageDialog setOtherButton(CharSequence text, OnDialogButtonClickListener listener) {
        return setOtherButton(text).setOnOtherButtonClickListener(listener);
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        onOk = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        onCancel = listener;
        return this;
    }

    public MessageDialog setOnOtherButtonClickListener(OnDialogButtonClickListener listener) {
        onOther = listener;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public MessageDialog setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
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

    /** The buttons always lie in a row here; the orientation is taken and not used. */
    public MessageDialog setButtonOrientation(int orientation) {
        return this;
    }

    @Override
    protected AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        View content = createContent();
        if (content != null) {
            builder.setView(content);
        }
        if (okText != null) {
            builder.setPositiveButton(okText, null);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        if (otherText != null) {
            builder.setNeutralButton(otherText, null);
        }
        return builder.create();
    }

    protected View createContent() {
        if (customView != null) {
            return customView;
        }
        if (customLayout == 0) {
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(customLayout, null);
        if (onBindView != null) {
            onBindView.onBind(this, view);
        }
        return view;
    }

    @Override
    protected void onShown() {
        wire(dialog.getButton(DialogInterface.BUTTON_POSITIVE), onOk);
        wire(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), onCancel);
        wire(dialog.getButton(DialogInterface.BUTTON_NEUTRAL), onOther);
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageAlignStart && messageView != null) {
            messageView.setGravity(Gravity.START);
        }
    }

    protected void wire(Button button, OnDialogButtonClickListener listener) {
        if (button != null) {
            button.setOnClickListener(v -> {
                if (listener == null || !listener.onClick(this, v)) {
                    doDismiss();
                }
            });
        }
    }

    private View customView;

    /** Shows the view under the message. */
    public MessageDialog setCustomView(View view) {
        customView = view;
        return this;
    }
}
