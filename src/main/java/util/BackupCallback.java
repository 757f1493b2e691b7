/*
 * Connects the confirmation dialog to AppUtils.createBackup. The write runs on the UI thread,
 * where dialog clicks arrive, with the SettingsActivity as context.
 */
package util;

import com.sytenia.s20launcher.activity.SettingsActivity;

import dialog.ConfirmationDialog;

/**
 * Writes the backup once the user confirms.
 */
public class BackupCallback implements ConfirmationDialog.ConfirmationListener {
    public final SettingsActivity activity;

    public BackupCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AppUtils.createBackup(activity);
    }
}
