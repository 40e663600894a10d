/*
 * The three ways a ConfirmDialog ends; each call gets the dialog that ended.
 */
package com.google.android.app;

import androidx.fragment.app.DialogFragment;

public interface ConfirmDialogListener {
    void onPositiveClick(DialogFragment dialog);

    void onNegativeClick(DialogFragment dialog);

    void onCancelClick(DialogFragment dialog);
}
