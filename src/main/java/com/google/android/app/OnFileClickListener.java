/*
 * Reports a tapped file row by the uuid of its file.
 */
package com.google.android.app;

import android.view.View;

public interface OnFileClickListener {
    void onFileClick(View view, String uuid);
}
