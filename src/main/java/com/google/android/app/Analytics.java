/*
 * Records each event through the shared Logger under the tag Analytics, as the event name, a space
 * and its params.
 */
package com.google.android.app;

import android.content.Context;

/**
 * No analytics service is named: each event goes to the log.
 */
public class Analytics {
    public void logEvent(Context context, String event, String params) {
        AppManager.getInstance().getLogger().log("Analytics", event + " " + params);
    }
}
