// Stand-in for the XXPermissions library (not served): a headless fragment that makes the system request and receives
// its result for the activity.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5A;

    private List<String> mPermissions;
    private OnPermissionCallback mCallback;
    private IPermissionInterceptor mInterceptor;

    static void request(Activity activity, List<String> permissions, IPermissionInterceptor interceptor,
                        OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = new ArrayList<>(permissions);
        fragment.mCallback = callback;
        fragment.mInterceptor = interceptor;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** The given permissions that are not granted yet. */
    static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!granted(context, p)) denied.add(p);
        }
        return denied;
    }

    private static boolean granted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) return true;
            // Before Android 11 all-files access is the plain storage permission.
            if (Build.VERSION.SDK_INT < 30) permission = Permission.WRITE_EXTERNAL_STORAGE;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mPermissions == null) {
            // Recreated by the system without its request: drop out.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        List<String> ask = new ArrayList<>();
        for (String p : denied(context, mPermissions)) {
            ask.add(Permission.MANAGE_EXTERNAL_STORAGE.equals(p) && Build.VERSION.SDK_INT < 30
                    ? Permission.WRITE_EXTERNAL_STORAGE : p);
        }
        // On Android 11 and later, MANAGE_EXTERNAL_STORAGE goes into this runtime request
        // unchanged, but the system does not grant all-files access through a runtime request. The
        // library sends the user to the all-files-access settings page for it instead.
        requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallback == null) return;
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : mPermissions) {
            if (granted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
        }
        IPermissionInterceptor interceptor = mInterceptor;
        OnPermissionCallback callback = mCallback;
        mCallback = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            interceptor.grantedPermissions(activity, mPermissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissions(activity, mPermissions, denied, never, callback);
        }
    }
}
