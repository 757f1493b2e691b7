/*
 * Tests SettingsActivity by writing a preference, starting the screen and reading back what it
 * shows. put() saves a string setting by its resource key, and start() writes one and then
 * launches the screen. shown() idles the looper and returns the preference fragment in
 * fragment_holder, and click() taps a preference by key. access() sets the MANAGE_EXTERNAL_STORAGE
 * app-op for this app, and ok() presses the positive button of the latest dialog.
 */
package com.sytenia.s20launcher.activity;

import static com.launcher.galaxys20.ultra.R.string.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.AppTestRunner;
import common.AdEventListener;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import util.AppUtils;

@RunWith(AppTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * commit writes synchronously, so the activity started right after sees the value.
     */
    private void put(int key, String value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(key), value).commit();
    }

    private SettingsActivity start(int key, String value) {
        put(key, value);
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private Locale locale(String language) {
        return start(pref_key__language, language).getResources().getConfiguration().locale;
    }

    /**
     * Idling first lets pending fragment transactions run, so the returned fragment is the one now
     * on screen.
     */
    private PreferenceFragmentCompat shown(SettingsActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    private void click(SettingsActivity a, int key) {
        shown(a).findPreference(app.getString(key)).performClick();
    }

    /**
     * The mode is set for this app's own uid and package; MODE_IGNORED stands for denied access
     * and MODE_ALLOWED for granted.
     */
    private void access(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /**
     * Fails unless a dialog is showing. Idling after the click lets the work the chosen action
     * posted finish before the caller checks the result.
     */
    private void ok() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A saved language sets the screen's and default locale; empty or bad text gives the system's. */
    @Test
    public void language() {
        assertEquals(Locale.GERMAN, locale("de"));
        assertEquals(Locale.GERMAN, Locale.getDefault());
        assertEquals(new Locale("pt", "BR"), locale("pt-BR"));
        Locale system = Resources.getSystem().getConfiguration().locale;
        assertEquals(system, locale(""));
        // "zz-?!" is not a valid language tag, and like the empty value it must fall back to the
        // system locale.
        assertEquals(system, locale("zz-?!"));
    }

    /** Modes 0, 1, 2 give white, Dark_Background, black toolbars; the arrow closes the screen. */
    @Test
    public void theme() {
        int[] colors = {Color.WHITE, app.getColor(R.color.Dark_Background), Color.BLACK};
        for (int i = 0; i < 3; i++) {
            SettingsActivity a = start(pref_key__theme_mode, "" + i);
            assertEquals(colors[i], ((ColorDrawable) a.toolbar.getBackground()).getColor());
            // The toolbar's first touchable view is clicked as the arrow.
            a.toolbar.getTouchables().get(0).performClick();
            assertTrue(a.isFinishing());
        }
    }

    /** The banner fills adContainer at getAdSize's height, hides on failure, gone with ads off. */
    @Test
    public void banner() {
        SettingsActivity a = start(pref_key__language, "");
        shown(a);
        assertEquals(a.adView, a.adContainer.getChildAt(0));
        // The expected height is the ad size's height in dp, converted to pixels by dpToPx.
        assertEquals(AppUtils.dpToPx(AppUtils.getAdSize(a, a.adContainer).getHeight()), a.adContainer.getLayoutParams().height);
        // Calling the listener's failure callback directly, with a null error, stands for a failed
        // load.
        new AdEventListener(a).onAdFailedToLoad(null);
        assertEquals(View.GONE, a.adContainer.getVisibility());
        // adsDisabled is static, so it is reset right after the start to keep it from leaking into
        // other tests.
        HomeActivity.adsDisabled = true;
        a = start(pref_key__language, "");
        HomeActivity.adsDisabled = false;
        assertEquals(View.GONE, a.adContainer.getVisibility());
    }

    /** The nested screen holds only Backup and Restore; Back shows the full list. */
    @Test
    public void nestedScreen() {
        SettingsActivity a = start(pref_key__language, "");
        click(a, pref_key__backup_restore);
        assertEquals(2, shown(a).getPreferenceScreen().getPreferenceCount());
        assertNotNull(shown(a).findPreference(app.getString(pref_key__restore)));
        a.onBackPressed();
        assertNotNull(shown(a).findPreference(app.getString(pref_key__language)));
    }

    /** Backup, change, Restore: the setting is back via both answers; denial, no file say so. */
    @Test
    public void backupRestore() {
        // An external directory exists but access is ignored, so Backup first asks for access with
        // request code 16. A result of 0 for that request gives the denial toast.
        ShadowEnvironment.addExternalDir("sd");
        access(AppOpsManager.MODE_IGNORED);
        SettingsActivity a = start(pref_key__theme_mode, "1");
        click(a, pref_key__backup);
        assertEquals(16, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.onActivityResult(16, 0, null);
        assertEquals(app.getString(requested_permission_denied), ShadowToast.getTextOfLatestToast());
        access(AppOpsManager.MODE_ALLOWED);
        // With access allowed but nothing backed up yet, confirming Restore must report that no
        // backup was found.
        click(a, pref_key__restore);
        ok();
        assertEquals("No backup found", ShadowToast.getTextOfLatestToast());
        // Each pass answers code 16, the backup request, and then 17, confirming the dialog each
        // time. The first pass answers through onActivityResult with -1, and the second through
        // onRequestPermissionsResult with a granted result. For example, with "1" saved, 16 backs
        // up "1", the setting is changed to "2", and 17 brings "1" back. The pass then saves "0",
        // so the next pass backs up and restores "0".
        for (String mode : new String[]{"1", "0"}) {
            for (int code = 16; code < 18; code++) {
                if (mode.equals("1")) {
                    a.onActivityResult(code, -1, null);
                } else {
                    a.onRequestPermissionsResult(code, new String[0], new int[]{0});
                }
                ok();
                assertEquals(mode, a.preferences.getThemeMode());
                put(pref_key__theme_mode, "2");
            }
            put(pref_key__theme_mode, "0");
        }
    }
}
