/*
 * Supplies a LoadSir empty state built from a dedicated IELTS layout.
 */
package com.example.libwords.ui.views.callback;

import android.content.Context;
import android.view.View;

import com.example.libwords.R;
import com.kingja.loadsir.callback.Callback;

public class IeltsJJAnsHisEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_ielts_jijinganswerhistory_empty;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
