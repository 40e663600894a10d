/*
 * Builds a yes/no AlertDialog from the values show sets on a new instance, then reports the
 * outcome to the listener: the positive button, the negative button, or a cancel by Back or a tap
 * outside.
 */
package com.google.android.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A yes/no dialog that hands each answer to its listener. A null negative text shows no negative
 * button.
 */
public class ConfirmDialog extends DialogFragment {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private ConfirmDialogListener listener;

    public static void show(FragmentActivity activity, String title, String message, String positiveText,
                            String negativeText, ConfirmDialogListener listener) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.positiveText = positiveText;
        dialog.negativeText = negativeText;
        dialog.listener = listener;
        // Shown under the tag ConfirmDialog through the activity's support fragment manager; the
        // listener must not be null, since every outcome calls it.
        dialog.show(activity.getSupportFragmentManager(), "ConfirmDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> listener.onPositiveClick(this))
                .setNegativeButton(negativeText, (dialog, which) -> listener.onNegativeClick(this))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only Back or a tap outside lands here; button clicks dismiss the dialog without
        // cancelling it, so each answer reaches the listener once.
        listener.onCancelClick(this);
    }
}
