package com.norvanex.modulefunc.activitys.base;

import android.content.Context;

import com.norvanex.modulefunc.activitys.BaseActivity;

/**
 * The base of the screens that are left with the back key; activityContext is the screen itself,
 * which subclasses set before they call onCreate.
 */
public class BaseBackActivity extends BaseActivity {
    protected Context activityContext;
}
