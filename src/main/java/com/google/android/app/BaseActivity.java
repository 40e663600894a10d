/*
 * Gives every screen toast messages, one reusable progress dialog and a storage permission
 * request. requestPermission stores the callback in this activity's PermissionManager, and
 * Android's reply through onRequestPermissionsResult hands the outcome to it.
 */
package com.google.android.app;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * The screens' shared base: messages, the progress dialog and the storage permission flow.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Callbacks live only in this instance: if the activity is recreated while a request is open,
     * the answer finds no callback and is dropped.
     */
    private final PermissionManager permissionManager = new PermissionManager();
    private ProgressDialog progressDialog;

    /**
     * The storage permission this Android version grants: media images from Android 13 on,
     * external storage before.
     */
    public String getStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showProgressDialog() {
        // Made on the first show and reused, so repeated shows and hides act on one dialog; hiding
        // before any show does nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the message, then asks Android for the storage permission; the answer reaches the
     * callback through onRequestPermissionsResult.
     */
    public void requestPermission(Activity activity, int requestCode, String message, PermissionManager.Callback callback) {
        showMessage(message);
        // Android reports the answer to the activity passed in, so the callback fires only when
        // that activity is this one.
        permissionManager.request(activity, getStoragePermission(), requestCode, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.onRequestPermissionsResult(requestCode, grantResults);
    }
}
