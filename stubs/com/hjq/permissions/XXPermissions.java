// Stand-in for the XXPermissions library (not served): collects permission names, and asks the system for the ones not
// yet granted (ContextCompat / a request from the activity), then calls back.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    /**
     * Always the default steps in this stub; the XXPermissions library also lets an app install
     * its own interceptor, globally with setInterceptor or for one request.
     */
    private static final IPermissionInterceptor sInterceptor = new IPermissionInterceptor() {
    };

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        return permission(Arrays.asList(permissions));
    }

    public XXPermissions permission(List<String> permissions) {
        for (String p : permissions) {
            if (!mPermissions.contains(p)) mPermissions.add(p);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(mContext);
        List<String> all = new ArrayList<>(mPermissions);
        List<String> denied = PermissionFragment.denied(mContext, all);
        if (denied.isEmpty()) {
            sInterceptor.grantedPermissions(activity, all, all, true, callback);
        } else if (activity == null || activity.isFinishing()) {
            // Nothing to ask from: answer with what is granted now.
            List<String> granted = new ArrayList<>(all);
            granted.removeAll(denied);
            if (!granted.isEmpty()) sInterceptor.grantedPermissions(activity, all, granted, false, callback);
            sInterceptor.deniedPermissions(activity, all, denied, false, callback);
        } else {
            sInterceptor.requestPermissions(activity, all, callback);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
