package com.norvanex.moduleuser.ui.view;

/**
 * One choice of a SyncChoiceDialog: its text, icon and whether it can be chosen.
 */
public class ChoiceItem {
    final String text;
    final int icon;
    final boolean enabled;

    ChoiceItem(String text, int icon, boolean enabled) {
        this.text = text;
        this.icon = icon;
        this.enabled = enabled;
    }
}
