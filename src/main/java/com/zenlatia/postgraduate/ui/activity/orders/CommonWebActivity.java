/*
 * Activity that supplies only its layout resource to the base class and does nothing in its init
 * step.
 */
package com.zenlatia.postgraduate.ui.activity.orders;

import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.postgraduate.R;

public class CommonWebActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_commonweb;
    }

    @Override
    protected void init() {

    }


}
