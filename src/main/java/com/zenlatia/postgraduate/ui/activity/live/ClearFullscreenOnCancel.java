/*
 * Dialog cancel listener that clears FLAG_FULLSCREEN from the TICClassMainActivity window, so the
 * status bar can show again once the dialog is cancelled.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import android.content.DialogInterface;
import android.view.WindowManager;

class ClearFullscreenOnCancel implements DialogInterface.OnCancelListener {
    final TICClassMainActivity activity;

    ClearFullscreenOnCancel(final TICClassMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
