/*
 * Supplies a LoadSir empty state whose layout is chosen at construction and defaults to the
 * generic empty layout.
 */
package com.example.libwords.ui.views.callback;

import android.content.Context;
import android.view.View;

import com.example.libwords.R;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback{
    private int mLayoutId = R.layout.layout_empty;
    public EmptyCallback() {
    }

    public EmptyCallback(int layoutId){
        mLayoutId = layoutId;
    }
    @Override
    protected int onCreateView() {
        return mLayoutId;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
