// Stand-in for the BaseDialog library (not served): a plain Dialog that shows a content view, set up
// through chained calls (gravity, size, entry animation, cancel rules).
package com.cy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class BaseDialog extends Dialog {
    private ViewGroup.LayoutParams mLayoutParams;
    private boolean mBackNoCancel;

    public enum AnimInType {
        BOTTOM, CENTER
    }

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public BaseDialog contentView(int layoutId) {
        return contentView(LayoutInflater.from(getContext()).inflate(layoutId, null));
    }

    public BaseDialog contentView(View view) {
        setContentView(view);
        return this;
    }

    public BaseDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog gravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    public BaseDialog layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        return this;
    }

    public BaseDialog animType(AnimInType type) {
        getWindow().setWindowAnimations(type == AnimInType.BOTTOM
                ? android.R.style.Animation_InputMethod : android.R.style.Animation_Dialog);
        return this;
    }

    /** True makes Back leave the dialog open. */
    public void setBackNoCancel(boolean backNoCancel) {
        mBackNoCancel = backNoCancel;
    }

    /**
     * Shows a prompt: the text goes into promptId; cancelId shows only with showCancel; timeId shows
     * time, or is hidden when time is null.
     */
    public void show(String prompt, int promptId, int cancelId, boolean showCancel, int timeId, String time) {
        TextView promptView = findViewById(promptId);
        if (promptView != null) promptView.setText(prompt);
        View cancel = findViewById(cancelId);
        if (cancel != null) cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        TextView timeView = findViewById(timeId);
        if (timeView != null) {
            timeView.setVisibility(time == null ? View.GONE : View.VISIBLE);
            timeView.setText(time);
        }
        show();
    }

    @Override
    public void show() {
        super.show();
        if (mLayoutParams != null) getWindow().setLayout(mLayoutParams.width, mLayoutParams.height);
    }

    @Override
    public void onBackPressed() {
        if (!mBackNoCancel) super.onBackPressed();
    }
}
