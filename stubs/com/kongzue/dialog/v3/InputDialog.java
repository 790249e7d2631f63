/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 * A message dialog with one input field; the OK listener gets the text typed.
 */
package com.kongzue.dialog.v3;

import android.content.DialogInterface;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnShowListener;
import com.kongzue.dialog.util.InputInfo;

public class InputDialog extends MessageDialog {
    private CharSequence inputText;
    private CharSequence hintText;
    private InputInfo inputInfo;
    private OnInputDialogButtonClickListener onOkInput;
    private EditText input;

    private InputDialog(AppCompatActivity activity) {
        super(activity);
    }

    public static InputDialog build(AppCompatActivity activity) {
        return new InputDialog(activity);
    }

    public static InputDialog show(AppCompatActivity activity, CharSequence title, CharSequence message) {
        InputDialog d = build(activity).setTitle(title).setMessage(message);
        d.show();
        return d;
    }

    public InputDialog setInputText(CharSequence text) {
        inputText = text;
        if (input != null) {
            input.setText(text);
        }
        return this;
    }

    public InputDialog setHintText(CharSequence hint) {
        hintText = hint;
        return this;
    }

    public InputDialog setInputInfo(InputInfo info) {
        inputInfo = info;
        return this;
    }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener listener) {
        onOkInput = listener;
        return this;
    }

    public InputDialog setOkButton(CharSequence text, OnInputDialogButtonClickListener listener) {
        return setOkButton(text).setOnOkButtonClickListener(listener);
    }

    public InputDialog setOkButton(int text, OnInputDialogButtonClickListener listener) {
        return setOkButton(text).setOnOkButtonClickListener(listener);
    }

    /** Opens the soft keyboard on the input field once the dialog shows. */
    public InputDialog showKeyBord(AppCompatActivity activity) {
        setOnShowListener(d -> {
            input.requestFocus();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        });
        return this;
    }

    @Override
    public InputDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public InputDialog setTitle(int title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public InputDialog setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public InputDialog setMessage(int message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public InputDialog setOkButton(CharSequence text) {
        super.setOkButton(text);
        return this;
    }

    @Override
    public InputDialog setOkButton(int text) {
        super.setOkButton(text);
        return this;
    }

    @Override
    public InputDialog setCancelButton(CharSequence text) {
        super.setCancelButton(text);
        return this;
    }

    @Override
    public InputDialog setCancelButton(int text) {
        super.setCancelButton(text);
        return this;
    }

    @Override
    public InputDialog setOtherButton(CharSequence text) {
        super.setOtherButton(text);
        return this;
    }

    @Override
    public InputDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public InputDialog setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    @Override
    public InputDialog setOnShowListener(OnShowListener listener) {
        super.setOnShowListener(listener);
        return this;
    }

    @Override
    protected View createContent() {
        input = new EditText(activity);
        input.setText(inputText);
        input.setHint(hintText);
        if (inputInfo != null) {
            input.setInputType(inputInfo.getInputType());
        }
        return input;
    }

    @Override
    protected void onShown() {
        super.onShown();
        if (onOkInput != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (!onOkInput.onClick(this, v, input.getText().toString())) {
                    doDismiss();
                }
            });
        }
    }

    public InputDialog setHintText(int hint) {
        return setHintText(activity.getString(hint));
    }

    /** The third button, told the text typed; true keeps the dialog open. */
    public InputDialog setOnOtherButtonClickListener(OnInputDialogButtonClickListener listener) {
        setOnOtherButtonClickListener((dialog, v) -> listener.onClick(dialog, v, input.getText().toString()));
        return this;
    }
}
