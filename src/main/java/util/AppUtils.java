/*
 * Stateless static helpers shared by the screens. The permission check returns at once and only
 * starts a request; the answer comes back to the activity's result callbacks under the given code.
 * Backup and restore move the whole default SharedPreferences map through a Java-serialized file
 * at the root of external storage, and report success or failure by toast.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Helpers of the screens: sizes, toasts, storage permission, settings backup, sharing and ad timing.
 */
public class AppUtils {

    /**
     * The anchored adaptive banner size for the container's width in dp, or the screen's while the
     * container is not laid out.
     */
    public static AdSize getAdSize(Activity activity, LinearLayout container) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Falls back to the screen width before layout, when getWidth is still 0.
        float width = container.getWidth() > 0 ? container.getWidth() : metrics.widthPixels;
        // For example, 1080 px at density 2.75 gives 392.7, and the cast truncates it to 392 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (width / metrics.density));
    }

    public static int dpToPx(int dp) {
        // Uses the system display density rather than an activity's. For example, 8 dp at density
        // 2.75 gives 22 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void showToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    /**
     * True when the app may write to external storage. Otherwise, unless requestCode is -1, it asks
     * for it with that request code.
     */
    public static boolean checkStoragePermission(Activity activity, int requestCode) {
        // From Android 11 on, all-files access replaces the runtime storage permission, so that
        // special access is what gets checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                return true;
            }
            if (requestCode != -1) {
                // Opens this package's all-files access settings page; the outcome arrives in
                // onActivityResult under requestCode.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())), requestCode);
            }
            // Returns false even right after asking, so the caller acts only on a later call once
            // access is granted.
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (requestCode != -1) {
            // The answer arrives in onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
        return false;
    }

    /**
     * Writes every value of the default SharedPreferences, with its type, to the backup file.
     */
    public static void createBackup(Activity activity) {
        // The file name is fixed, so each backup overwrites the previous one.
        File file = new File(Environment.getExternalStorageDirectory(), "launcher_settings.backup");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Copying into a HashMap gives ObjectOutputStream a Serializable map with every key
            // and its typed value.
            out.writeObject(new HashMap<>(PreferenceManager.getDefaultSharedPreferences(activity).getAll()));
            showToast(activity, "Backup saved to " + file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity, "Backup failed");
        }
    }

    /**
     * Replaces the settings with the backup file's values.
     */
    @SuppressWarnings("unchecked")
    public static void restoreBackup(Activity activity) {
        File file = new File(Environment.getExternalStorageDirectory(), "launcher_settings.backup");
        if (!file.exists()) {
            showToast(activity, "No backup found");
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // clear() on an editor takes effect before its puts, so keys missing from the backup
            // are removed and the backed-up ones are written.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit().clear();
            // A file holding anything other than a map throws ClassCastException, which is caught.
            // apply is then never reached, so the current settings stay as they were.
            for (Map.Entry<String, ?> entry : ((Map<String, ?>) in.readObject()).entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    editor.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(entry.getKey(), (Float) value);
                } else if (value instanceof Set) {
                    editor.putStringSet(entry.getKey(), (Set<String>) value);
                } else {
                    // Any type not checked above is cast to String; an unexpected type throws in
                    // mid-loop and, as above, nothing is applied.
                    editor.putString(entry.getKey(), (String) value);
                }
            }
            editor.apply();
            showToast(activity, "Settings restored");
        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity, "Restore failed");
        }
    }

    /**
     * Sends the image to the given package, or through a chooser when none is given. A null URI
     * (no file written) sends nothing.
     */
    public static void shareImage(Activity activity, Uri uri, String packageName) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content URI, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            // With a package set, the intent goes straight to that app and no chooser appears.
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        }
    }

    /**
     * Ads can show while the device has a network connection.
     */
    public static boolean canShowAds(Context context) {
        // getActiveNetworkInfo returns null when no network is active, so that case counts as no
        // ads.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whole minutes from a "yyyy-MM-dd HH:mm:ss" time to now, 0 for text that can't be read.
     */
    public static long minutesSince(String time) {
        try {
            // The text is parsed in the default time zone. For example, a time 90 minutes and 30
            // seconds ago gives 5430000 ms / 60000 = 90. A future time gives a negative number.
            return (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000;
        } catch (Exception e) {
            // Unreadable text looks the same as a time less than a minute ago.
            return 0;
        }
    }

    /**
     * True while less than the given hours have passed since the time in ms.
     */
    public static boolean isWithinHours(long hours, long since) {
        // The comparison is strict: with hours 4, a since value 3 h 59 min ago gives true and one
        // exactly 4 h ago gives false.
        return System.currentTimeMillis() - since < hours * 3600000;
    }
}
