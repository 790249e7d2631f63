/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnInputDialogButtonClickListener {
    /**
     * @param inputStr the text in the input field
     * @return true to keep the dialog open after the click
     */
    boolean onClick(BaseDialog baseDialog, View v, String inputStr);
}
