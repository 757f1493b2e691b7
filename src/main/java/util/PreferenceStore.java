/*
 * Wraps the default SharedPreferences of the application object and turns string resource ids into
 * keys through the context. Each getInstance builds a new wrapper, but all wrappers read the same
 * default preferences file. Lists are stored as one newline-joined string and read back by
 * matching each saved id against the launcher apps installed now.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.AppObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's settings in its default SharedPreferences, keyed by string resources.
 */
public class PreferenceStore {
    public final Context context;
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceStore getInstance() {
        // Needs AppObject.instance to be set before the first call, because the preferences are
        // resolved from it.
        return new PreferenceStore(AppObject.instance);
    }

    public String getString(int keyRes, String fallback) {
        // keyRes is a string resource id; the resource text, not the number, is the stored key.
        return preferences.getString(context.getString(keyRes), fallback);
    }

    public boolean getBoolean(int keyRes, boolean fallback) {
        return preferences.getBoolean(context.getString(keyRes), fallback);
    }

    public void putBoolean(int keyRes, boolean value) {
        preferences.edit().putBoolean(context.getString(keyRes), value).apply();
    }

    /**
     * Saves the list as one string, so its order is kept.
     */
    public void putStringList(int keyRes, ArrayList<String> values) {
        // For example, ids "a/.A" and "b/.B" are saved as "a/.A\nb/.B", and an empty list saves an
        // empty string.
        preferences.edit().putString(context.getString(keyRes), TextUtils.join("\n", values)).apply();
    }

    /**
     * The saved minibar apps in saved order; apps that are no longer installed are dropped.
     */
    public ArrayList<AppListProvider.AppEntry> getMinibarEntries() {
        ArrayList<AppListProvider.AppEntry> installed = AppListProvider.getAllEntries(context);
        ArrayList<AppListProvider.AppEntry> entries = new ArrayList<>();
        String saved = getString(R.string.pref_key__minibar_items, "");
        // When nothing is saved, the loop gets an empty list instead of splitting. The saved ids
        // must use the ComponentName.toString form.
        for (String id : saved.isEmpty() ? new ArrayList<String>() : Arrays.asList(saved.split("\n"))) {
            // The outer loop follows the saved order. For example, with saved ids A then B and
            // only A installed, the result holds only A.
            for (AppListProvider.AppEntry entry : installed) {
                if (entry.id.toString().equals(id)) {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    public String getThemeMode() {
        // "0" is returned while no theme mode has been saved.
        return getString(R.string.pref_key__theme_mode, "0");
    }
}
