package com.norvanex.modulebase.views;

import android.widget.PopupWindow;

/**
 * A panel floating over the screen.
 */
public class FloatingPanel extends PopupWindow {
}
