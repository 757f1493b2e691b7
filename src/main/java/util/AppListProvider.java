/*
 * Queries the package manager for every activity that answers a MAIN/LAUNCHER intent and wraps
 * each one as an AppEntry of component, label and icon. Each call runs the full query again and
 * loads every label and icon eagerly, so each caller gets its own new list and drawables.
 */
package util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Lists the launchable apps of the device.
 */
public class AppListProvider {

    /**
     * Every launchable app, sorted by label.
     */
    public static ArrayList<AppEntry> getAllEntries(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppEntry> entries = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            // The key is the package plus the activity class, so two launcher activities of one
            // package become separate entries.
            entries.add(new AppEntry(new ComponentName(info.activityInfo.packageName, info.activityInfo.name),
                    String.valueOf(info.loadLabel(packageManager)), info.loadIcon(packageManager)));
        }
        // The comparison ignores case, so "apple" sorts before "Banana". List.sort is stable, so
        // equal labels keep the query order.
        entries.sort((first, second) -> first.label.compareToIgnoreCase(second.label));
        return entries;
    }

    /**
     * One app, equal to another by its component.
     */
    public static class AppEntry {
        public final ComponentName id;
        public final String label;
        public final Drawable icon;

        public AppEntry(ComponentName id, String label, Drawable icon) {
            this.id = id;
            this.label = label;
            this.icon = icon;
        }

        @Override
        public boolean equals(Object other) {
            // Label and icon are ignored, so two entries for the same component are equal even if
            // they were loaded at different times.
            return other instanceof AppEntry && id.equals(((AppEntry) other).id);
        }

        @Override
        public int hashCode() {
            // Hashes the component alone, matching equals, so entries work as keys in hash sets
            // and maps.
            return id.hashCode();
        }
    }
}
