/*
 * Turns a file into a content Uri through the FileProvider whose authority is the package name
 * plus .fileprovider, which must match the declared provider; a file outside the provider's roots
 * makes getUriForFile throw, which is logged and gives null.
 */
package com.google.android.app;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {
    /**
     * A Uri other apps may read for a file under the app's cache images folder, or null for a
     * file the FileProvider does not serve.
     */
    public static Uri getUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            AppManager.getInstance().getLogger().log("FileUtils", e.getMessage());
            return null;
        }
    }
}
