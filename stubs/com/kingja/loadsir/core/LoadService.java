// Stand-in for the LoadSir library (not served): puts a frame in the target's place, holding the target; a
// state page is shown over it, and showSuccess brings the target back.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService<T> {
    private final FrameLayout mFrame;
    private final View mTarget;
    private final List<Callback> mCallbacks;
    private final Callback.OnReloadListener mReloadListener;
    private final Map<Class<?>, View> mViews = new HashMap<>();
    private Callback mCurrent;
    private View mCurrentView;

    LoadService(LoadSir loadSir, Object target, Callback.OnReloadListener reloadListener) {
        View view;
        if (target instanceof Activity) {
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            view = content.getChildAt(0);
        } else {
            view = (View) target;
        }
        mTarget = view;
        mCallbacks = loadSir.callbacks;
        mReloadListener = reloadListener;
        mFrame = new FrameLayout(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeViewAt(index);
            parent.addView(mFrame, index, lp);
        } else if (lp != null) {
            mFrame.setLayoutParams(lp);
        }
        mFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (loadSir.defaultCallback != null) showCallback(loadSir.defaultCallback);
    }

    /**
     * This stub changes the views on whatever thread calls it, so the caller must already be on
     * the main thread. LoadSir posts the switch to the main thread when it is called from another
     * thread.
     */
    public void showCallback(Class<? extends Callback> callbackClass) {
        Callback callback = null;
        for (Callback c : mCallbacks) {
            if (c.getClass() == callbackClass) callback = c;
        }
        if (callback == null) throw new IllegalArgumentException("no callback registered: " + callbackClass);
        if (callback == mCurrent) return;
        detachCurrent();
        Context context = mFrame.getContext();
        View view = mViews.get(callbackClass);
        if (view == null) {
            view = callback.createView(context, mFrame, mReloadListener);
            mViews.put(callbackClass, view);
        }
        mFrame.addView(view);
        mTarget.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
        mCurrent = callback;
        mCurrentView = view;
        callback.onAttach(context, view);
    }

    public void showSuccess() {
        detachCurrent();
        mTarget.setVisibility(View.VISIBLE);
    }

    private void detachCurrent() {
        if (mCurrent == null) return;
        mCurrent.onDetach();
        mFrame.removeView(mCurrentView);
        mCurrent = null;
        mCurrentView = null;
    }
}
