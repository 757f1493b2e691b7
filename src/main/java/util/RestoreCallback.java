/*
 * Connects the confirmation dialog to AppUtils.restoreBackup. It runs on the UI thread where the
 * OK click arrives, and the SettingsActivity supplies the preferences and toasts.
 */
package util;

import com.sytenia.s20launcher.activity.SettingsActivity;

import dialog.ConfirmationDialog;

/**
 * Restores the backup once the user confirms.
 */
public class RestoreCallback implements ConfirmationDialog.ConfirmationListener {
    public final SettingsActivity activity;

    public RestoreCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AppUtils.restoreBackup(activity);
    }
}
