/*
 * Supplies a LoadSir empty state built from the IELTS words empty layout.
 */
package com.example.libwords.ui.views.callback;

import android.content.Context;
import android.view.View;

import com.example.libwords.R;
import com.kingja.loadsir.callback.Callback;

public class IeltsWordsEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_ielts_words_empty;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
