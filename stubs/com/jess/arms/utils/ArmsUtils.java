// Stand-in for MVPArms' ArmsUtils (library not served): the helpers the app calls.
package com.jess.arms.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;

public final class ArmsUtils {
    private ArmsUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void makeText(Context context, String string) {
        // This stub makes a new Toast on each call. MVPArms keeps one Toast and updates its text,
        // so quick calls there replace each other rather than queue.
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    /** Shows the text as a snackbar on the current activity (a toast when none is shown). */
    public static void snackbarText(String string) {
        Message message = new Message();
        message.what = AppManager.SHOW_SNACKBAR;
        message.obj = string;
        AppManager.getAppManager().post(message);
    }

    public static void startActivity(Intent intent) {
        Message message = new Message();
        message.what = AppManager.START_ACTIVITY;
        message.obj = intent;
        AppManager.getAppManager().post(message);
    }

    public static AppComponent obtainAppComponentFromContext(Context context) {
        Preconditions.checkNotNull(context);
        Context app = context.getApplicationContext();
        if (!(app instanceof App)) {
            throw new IllegalStateException("The Application must implement " + App.class.getName());
        }
        return ((App) app).getAppComponent();
    }
}
