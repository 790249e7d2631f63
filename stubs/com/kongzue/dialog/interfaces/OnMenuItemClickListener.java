/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 */
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
