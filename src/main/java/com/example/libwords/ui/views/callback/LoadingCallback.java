/*
 * Supplies a LoadSir loading state whose Lottie animation starts when the view is attached and
 * stops when it is detached. It can also paint the whole view with a colour given at construction.
 */
package com.example.libwords.ui.views.callback;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.example.libwords.R;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {
    private int backgroundColor = Color.parseColor("#00FFFFFF");//默认透明
    /**
     * Kept from onAttach to onDetach so that the animation started on attach is the one cancelled
     * on detach.
     */
    LottieAnimationView mAnimationView;
    private boolean enableBackgroundColor = false;
    public LoadingCallback() {
    }

    public LoadingCallback(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        enableBackgroundColor = true;
    }

    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        // The null checks here and in onDetach let a layout without this view still show.
        mAnimationView = view.findViewById(R.id.view_animation);
        if (mAnimationView != null){
            mAnimationView.playAnimation();
        }
        if (enableBackgroundColor) {
            view.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAnimationView != null){
            mAnimationView.cancelAnimation();
        }
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
