package com.zenlatia.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The waiting dialog shown while a request runs: a spinner that the user cannot cancel.
 */
public class CalenderDialog extends Dialog {

    public CalenderDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
