/*
 * Reacts when a newly opened tab is selected. It finds the tab's position in the activity's tab
 * manager, selects that position, and posts a SELECTPAGE event with the position as a string.
 */
package com.norvanex.geckomainbase;

import com.norvanex.modulebase.events.HomeActivityEvent;

import ads.AdManager;

import bus.EventBus;

class SelectPageCallback implements AdManager.OnSelectListener {
    final ActionDelegateImpl delegate;

    SelectPageCallback(final ActionDelegateImpl actionDelegate) {
        this.delegate = actionDelegate;
    }

    @Override
    public void onSelect(AdManager tab) {


        int insertedPosition = delegate.activity.getTabManager().indexOf(tab);

        delegate.activity.selectTab(insertedPosition);


        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, insertedPosition + ""));
    }
}
