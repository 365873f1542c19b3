/*
 * Bridges requestPermissions and the later activity result through the static sCallbacks map,
 * keyed by request code. requestPermissions stores the callback only when something still has to
 * be asked for, and handleResult removes it and splits the answer into granted or denied. Access
 * to the map is synchronized, and each stored callback fires at most once.
 */
package com.ralrirex.mobile.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralrirex.mobile.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permission requests. Permissions already granted (or any below Android 6) call back at
 * once; otherwise the Activity asks, and the answer must be handed to handleResult from
 * onRequestPermissionsResult (TfzPlatform.tfzOnRequestPermissionsResult does this through TfzSDK).
 */
public class PermissionRequester {

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions, boolean permanentlyDenied);
    }

    // requestCode -> 等待结果的回调
    private static final Map<Integer, PermissionCallback> sCallbacks = new HashMap<>();

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        if (activity == null || permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        // Below Android 6 nothing is checked, so missing stays empty and the callback reports
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        LogUtil.i("requestPermissions " + requestCode + " " + missing);
        synchronized (sCallbacks) {
            // A second request with the same code replaces the waiting callback, so only the
            // latest one hears the result; a null callback is stored and later ignored.
            sCallbacks.put(requestCode, callback);
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /**
     * Delivers a permission result to the callback waiting on requestCode, if any.
     */
    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (sCallbacks) {
            // Removed before use, so a repeated or unknown result does nothing.
            callback = sCallbacks.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean permanentlyDenied = false;
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            // A result missing from grantResults counts as denied, as with the empty arrays
            // delivered when a request is interrupted.
            boolean granted = grantResults != null && i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                denied.add(permissions[i]);
                // 拒绝且不再询问
                if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    permanentlyDenied = true;
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied(denied.toArray(new String[0]), permanentlyDenied);
        }
    }
}
