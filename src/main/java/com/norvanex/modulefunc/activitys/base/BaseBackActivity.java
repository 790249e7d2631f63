package com.norvanex.modulefunc.activitys.base;

import android.content.Context;
import android.os.Bundle;

import com.norvanex.modulefunc.activitys.BaseActivity;

/**
 * A screen that its top bar's back button closes; context is the screen itself.
 */
public class BaseBackActivity extends BaseActivity {
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    /** The screen itself, under the name some screens use; they set it before onCreate. */
    protected Context activityContext;
}
