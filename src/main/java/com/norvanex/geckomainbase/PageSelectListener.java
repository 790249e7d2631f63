/*
 * When a tab opened through SessionDelegate is selected, finds that tab's index in the tab manager
 * and selects it in the activity. It then passes a SELECTPAGE HomeActivityEvent to zd.c_2.c().m
 * with the index as a string, for example "2".
 */
package com.norvanex.geckomainbase;

import com.norvanex.modulebase.events.HomeActivityEvent;

import webview.WebTab;

class PageSelectListener implements WebTab.OnSelectListener {
    final SessionDelegate outer;

    PageSelectListener(final SessionDelegate outer) {
        this.outer = outer;
    }

    @Override
    public void onSelect(WebTab webTab) {
        int position = outer.activity.getTabManager().indexOf(webTab);
        outer.activity.selectTab(position);
        zd.c_2.c().m(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, position + ""));
    }
}
