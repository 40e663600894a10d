/*
 * Writes each message to the Android debug log under the given tag.
 */
package com.google.android.app;

import android.util.Log;

public class Logger {
    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
