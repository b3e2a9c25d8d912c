/*
 * App Startup initializer that passes the context to the utilcode Utils library. Unlike the other
 * initializers, it runs without checking is_first.
 */
package com.zenlatia.baselibrary.initialization;

import android.app.Application;
import android.content.Context;

import androidx.startup.Initializer;

import com.blankj.utilcode.util.Utils;

import java.util.Collections;
import java.util.List;

/**
 * Util初始化器
 */
public class UtilInitializer implements Initializer<Boolean> {

    @Override
    public Boolean create(Context context) {
        // The context must be an Application instance; any other Context makes this cast throw a
        // ClassCastException.
        Utils.init((Application) context);
        return true;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
