/*
 * Pairs each request code with one callback: request stores it, and onRequestPermissionsResult
 * removes it before calling, so each callback runs at most once.
 */
package com.google.android.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

/**
 * Keeps each permission request's callback under its request code until Android answers.
 */
public class PermissionManager {
    private final SparseArray<Callback> callbacks = new SparseArray<>();

    public void request(Activity activity, String permission, int requestCode, Callback callback) {
        // Asking again with a request code still open replaces its earlier callback.
        callbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Callback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback != null) {
            // Only the first result counts, as one permission is asked; an empty result, as when
            // the request is interrupted, counts as refused.
            callback.onResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, requestCode);
        }
    }

    public interface Callback {
        void onResult(boolean succeed, int requestCode);
    }
}
