/*
 * Supplies a LoadSir error state from the error layout and can tint its failure container when
 * built with a colour. The constructor only stores the colour, and onAttach applies it once the
 * inflated view exists.
 */
package com.example.libwords.ui.views.callback;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.libwords.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {

    /**
     * Used only when the colour constructor has set enableBackgroundColor, so the default
     * constructor keeps the layout's own background.
     */
    private int backgroundColor = Color.parseColor("#00FFFFFF");
    private RelativeLayout relativeLayout;
    private boolean enableBackgroundColor = false;

    public ErrorCallback() {
    }

    public ErrorCallback(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        enableBackgroundColor = true;
    }

    @Override
    protected int onCreateView() {
        return R.layout.layout_error;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        if (enableBackgroundColor) {
            relativeLayout = view.findViewById(R.id.rl_data_load_fail);
            relativeLayout.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
