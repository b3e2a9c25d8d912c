// Stand-in for the FloatingView library (not served): one floating button, shown in the content frame of whichever
// activity is attached, while it is added.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();

    private ViewGroup.LayoutParams mLayoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private int mLayoutId;
    private int mIcon;
    private boolean mAdded;
    private MagnetViewListener mListener;
    private FloatingMagnetView mView;
    private WeakReference<FrameLayout> mContainer;

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mView != null) mView.setLayoutParams(params);
        return this;
    }

    public FloatingView customView(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public FloatingView icon(int resId) {
        mIcon = resId;
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        mListener = listener;
        return this;
    }

    /** Shows the view now if an activity is attached, else from the next attach. */
    public FloatingView add() {
        mAdded = true;
        FrameLayout container = container();
        if (container != null && mView == null) {
            mView = create(container);
            container.addView(mView, mLayoutParams);
        }
        return this;
    }

    public FloatingView remove() {
        mAdded = false;
        if (mView != null) {
            FloatingMagnetView view = mView;
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            mView = null;
            if (mListener != null) mListener.onRemove(view);
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mContainer = new WeakReference<>(container);
        if (!mAdded) return this;
        if (mView == null) mView = create(container);
        if (mView.getParent() == container) return this;
        if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
        container.addView(mView, mLayoutParams);
        return this;
    }

    public FloatingView detach(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (mView != null && mView.getParent() == content) ((ViewGroup) content).removeView(mView);
        if (container() == content) mContainer = null;
        return this;
    }

    private FrameLayout container() {
        return mContainer == null ? null : mContainer.get();
    }

    private FloatingMagnetView create(ViewGroup container) {
        final FloatingMagnetView view = new FloatingMagnetView(container.getContext());
        View content = mLayoutId != 0
                ? LayoutInflater.from(container.getContext()).inflate(mLayoutId, view, false)
                : new ImageView(container.getContext());
        view.addView(content);
        ImageView image = findImage(content);
        if (image != null && mIcon != 0) image.setImageResource(mIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClick(view);
            }
        });
        return view;
    }

    private static ImageView findImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImage(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
