/*
 * Static helper that builds a two-button AlertDialog on the given activity. Only the positive
 * button calls back; Cancel, Back or a tap outside call nothing.
 */
package ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import dialog.ConfirmationDialog;

/**
 * Shows a dialog whose OK runs the listener and whose Cancel only closes it.
 */
public class AlertDialogHelper {

    public static void show(Activity activity, String title, String message, ConfirmationDialog.ConfirmationListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
