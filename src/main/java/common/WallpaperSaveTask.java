/*
 * A Runnable that writes the activity's current bitmap as a full-quality JPEG named after the
 * current time. On Android 10 and later it inserts a MediaStore row under Pictures and writes
 * through the returned URI. On earlier versions it writes a file into the public Pictures
 * directory. The toast is posted to the UI thread, so run can also be called from a worker thread.
 * Any failure is printed and no toast appears.
 */
package common;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.sytenia.s20launcher.activity.FullScreenImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves the shown wallpaper as a JPEG into the device's pictures and tells the user.
 */
public class WallpaperSaveTask implements Runnable {
    public final FullScreenImageActivity activity;

    public WallpaperSaveTask(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.bitmap;
        // With no bitmap there is nothing to save, and no message is shown.
        if (bitmap == null) {
            return;
        }
        // The millisecond timestamp keeps successive saves from reusing a name.
        String name = "wallpaper_" + System.currentTimeMillis() + ".jpg";
        try {
            OutputStream out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH places the new row inside the shared Pictures collection, with no
                // file path and no storage permission needed.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                out = activity.getContentResolver().openOutputStream(uri);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                out = new FileOutputStream(new File(dir, name));
            }
            // Try-with-resources closes the stream even when compress throws, and this finishes
            // the write before the toast.
            try (OutputStream stream = out) {
                // Quality 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
            // Toast must be shown from a looper thread, so the call is posted to the UI thread.
            activity.runOnUiThread(() -> Toast.makeText(activity, "Wallpaper saved", Toast.LENGTH_LONG).show());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
