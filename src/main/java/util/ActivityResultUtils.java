/*
 * Thin wrappers over the default SharedPreferences under the fixed keys setTime, appOpenAdCount
 * and adCounter. Saves use apply, so they return at once and are written asynchronously.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the ad window's start time and counts in the default SharedPreferences.
 */
public class ActivityResultUtils {

    public static String getSavedTime(Context context) {
        // Returns an empty string when setTime was never saved, and AppUtils.minutesSince reads
        // such text as 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("setTime", "");
    }

    public static void saveOpenAdCount(int count, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("appOpenAdCount", count).apply();
    }

    public static void saveAdCounter(int count, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("adCounter", count).apply();
    }

    /**
     * Stores the ad counter when a screen returns its result.
     */
    public static void handle(int count, Activity activity) {
        // Delegates to saveAdCounter; the activity serves only as the Context.
        saveAdCounter(count, activity);
    }
}
