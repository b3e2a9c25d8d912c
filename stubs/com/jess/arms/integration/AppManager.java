// Stand-in for MVPArms' AppManager (library not served): keeps the stack of live activities and hands messages it
// does not handle itself to the app's HandleListener.
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public final class AppManager {
    public static final int SHOW_SNACKBAR = 5000;
    public static final int START_ACTIVITY = 5001;

    public interface HandleListener {
        void handleMessage(@NonNull AppManager appManager, @NonNull Message message);
    }

    private static volatile AppManager instance;

    private Application application;
    private final List<Activity> activityList = new ArrayList<>();
    private Activity currentActivity;
    private HandleListener handleListener;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /** Starts tracking the application's activities. */
    public AppManager init(Application application) {
        this.application = application;
        activityList.clear();
        currentActivity = null;
        // In this stub, init registers its own activity lifecycle callbacks to fill the activity
        // stack and track the current activity. In MVPArms, init only stores the Application, and
        // the library's separate activity lifecycle callbacks add and remove activities.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                removeActivity(activity);
            }
        });
        return this;
    }

    public void setHandleListener(HandleListener handleListener) {
        this.handleListener = handleListener;
    }

    /** Shows a snackbar or starts an activity; any other message goes to the HandleListener. */
    public void post(Message msg) {
        if (msg.what == SHOW_SNACKBAR) {
            showSnackbar((String) msg.obj, msg.arg1 != 0);
        } else if (msg.what == START_ACTIVITY) {
            startActivity((Intent) msg.obj);
        } else if (handleListener != null) {
            handleListener.handleMessage(this, msg);
        }
    }

    public void showSnackbar(String message, boolean isLong) {
        Activity activity = currentActivity != null ? currentActivity : getTopActivity();
        if (activity == null) {
            Toast.makeText(application, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            return;
        }
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Snackbar.make(view, message, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    public void startActivity(Intent intent) {
        Activity activity = getTopActivity();
        if (activity == null) {
            application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            activity.startActivity(intent);
        }
    }

    public Activity getTopActivity() {
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
