// Stand-in for the LoadSir library (not served): one state page (loading, error, empty ...) shown in place of
// a registered view.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {
    public Callback() {
    }

    /** The page's layout. */
    protected abstract int onCreateView();

    /** True keeps a tap on the page from reaching the reload listener. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Called once, after the page's view is inflated. */
    protected void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    /** True leaves the registered view visible under this page. */
    public boolean getSuccessVisible() {
        return false;
    }

    /** Inflates the page; a tap on it reloads unless onReloadEvent takes it. */
    public View createView(final Context context, ViewGroup parent, final OnReloadListener listener) {
        final View view = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onReloadEvent(context, view) && listener != null) listener.onReload(v);
            }
        });
        onViewCreate(context, view);
        return view;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
