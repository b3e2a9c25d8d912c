/*
 * Shared screen setup: onCreate hides the title bar, sets the subclass layout unless its ID is 0,
 * makes the status bar transparent, then calls init.
 */
package com.zenlatia.baselibrary.base;

import android.os.Bundle;
import android.view.Window;

import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.trello.rxlifecycle4.components.support.RxFragmentActivity;

public abstract class BaseActivity extends RxFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this step comes before the
        // layout step.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏

        if (getLayoutID() != 0) {
            setContentView(getLayoutID());
        }

        StatusBarUtils.setTransparent(this);
        init();
    }

    protected abstract void init();

    protected abstract int getLayoutID();
}
