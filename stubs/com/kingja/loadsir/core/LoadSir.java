// Stand-in for the LoadSir library (not served): holds the state pages and wraps a target view so they can be
// swapped into its place.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    final List<Callback> callbacks;
    final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = builder.callbacks;
        defaultCallback = builder.defaultCallback;
    }

    /** The target is an Activity (its content view) or a View. */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        return new LoadService(this, target, onReloadListener);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
