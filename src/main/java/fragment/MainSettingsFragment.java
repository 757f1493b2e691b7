/*
 * Loads the preference hierarchy from R.xml.preferences, starting at rootKey when one is given,
 * and handles clicks on two keys itself. For Backup and Restore it checks storage access first,
 * which may start a request and return false. The confirmation is shown only when access is
 * already granted, and its OK runs BackupCallback or RestoreCallback. All other keys get the
 * library's default handling.
 */
package fragment;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.SettingsActivity;

import ui.AlertDialogHelper;

import util.AppUtils;
import util.BackupCallback;
import util.RestoreCallback;

/**
 * The settings list, or the nested screen that its root key names. Backup and Restore ask for
 * storage access first and then for the user's confirmation.
 */
public class MainSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A null rootKey loads the whole hierarchy; otherwise only the nested screen with that key
        // is shown.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // The cast requires that this fragment is only hosted by SettingsActivity.
        SettingsActivity activity = (SettingsActivity) getActivity();
        if (getString(R.string.pref_key__backup).equals(preference.getKey())) {
            // Codes 16 and 17 tell the two requests apart when the permission result comes back to
            // the activity. When access is missing the user has to click again once it is granted.
            if (AppUtils.checkStoragePermission(activity, 16)) {
                AlertDialogHelper.show(activity, getString(R.string.pref_title__backup), getString(R.string.pref_dialog__backup), new BackupCallback(activity));
            }
            // True either way, so a click that only started a permission request is still treated
            // as handled.
            return true;
        }
        if (getString(R.string.pref_key__restore).equals(preference.getKey())) {
            if (AppUtils.checkStoragePermission(activity, 17)) {
                AlertDialogHelper.show(activity, getString(R.string.pref_title__restore), getString(R.string.pref_dialog__restore), new RestoreCallback(activity));
            }
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }
}
