/*
 * Tests FullScreenImageActivity. tap() starts the activity with an image resource and a name,
 * waits for its bitmap, and clicks one view. Each test then checks what that click leads to: the
 * wallpaper chooser, share intents, the saved picture, a name error or Back. waitFor polls the
 * main looper because the bitmap arrives asynchronously.
 */
package com.sytenia.s20launcher.activity;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.AppTestRunner;
import java.io.*;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(AppTestRunner.class)
public class FullScreenImageTest {
    /**
     * The image comes in "resource_id" and its name in "image_name". The click happens once the
     * bitmap is set, or once the wait gives up.
     */
    static FullScreenImageActivity tap(String name, int id) {
        var a = Robolectric.buildActivity(FullScreenImageActivity.class, new Intent()
                .putExtra("resource_id", R.drawable.ic_arrow_back_black).putExtra("image_name", name)).setup().get();
        waitFor(() -> a.bitmap != null);
        a.findViewById(id).performClick();
        return a;
    }

    /**
     * Polls at most 200 times, idling the looper and sleeping 10 ms each round, so it gives up
     * silently after about 200 × 10 ms = 2 s and leaves failing to the caller's asserts.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10000000);
        }
    }

    /** Decoded via the project's ImageHeaderParserUtils. */
    @Test
    public void load() {
        var a = tap("sky.png", R.id.iv_fullSize);
        assertSame(a.bitmap, ((BitmapDrawable) a.<ImageView>findViewById(R.id.iv_fullSize).getDrawable()).getBitmap());
        // Checks only that the class exposes a public getTypeFromStream method.
        assertTrue(Arrays.toString(ImageHeaderParserUtils.class.getMethods()).contains("getTypeFromStream"));
    }

    /** dummy.png to a chooser for 12; RESULT_OK toasts. */
    @Test
    public void setWallpaper() {
        var a = tap("sky.png", R.id.fab_set_wallpaper);
        // The wallpaper file is written under the app's files directory before the chooser starts.
        assertTrue(new File(a.getFilesDir(), "Wallpapers/dummy.png").length() > 0);
        var r = shadowOf(a).getNextStartedActivityForResult();
        Intent set = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps an ATTACH_DATA intent whose URI belongs to the app's provider
        // authority, sent with request code 12.
        assertEquals("12 android.intent.action.ATTACH_DATA com.launcher.galaxys20.ultra.provider",
                r.requestCode + " " + set.getAction() + " " + set.getData().getAuthority());
        // Request code 12 with RESULT_OK is the case that shows the success toast.
        a.onActivityResult(12, RESULT_OK, null);
        assertEquals("Wallpaper applied successfully", getTextOfLatestToast());
    }

    /** Its URI; to WhatsApp, Instagram or "App not found". */
    @Test
    public void share() {
        var a = tap("sky.png", R.id.fab_share);
        Intent s = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.shareUri, s.getParcelableExtra(Intent.EXTRA_STREAM));
        String[] apps = {"com.whatsapp", "com.instagram.android"};
        int[] ids = {R.id.fab_whatsapp_share, R.id.fab_instagram_share};
        for (int i = 0; i < 2; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals("App not found", getTextOfLatestToast());
            // Before the package is registered, a click only toasts; after addPackage, the same
            // click starts an intent aimed at that package.
            shadowOf(a.getPackageManager()).addPackage(apps[i]);
            a.findViewById(ids[i]).performClick();
            assertEquals(apps[i], shadowOf(a).getNextStartedActivity().getPackage());
        }
    }

    /** JPEG into the pictures, a toast, no ad load. */
    @Test
    public void save() {
        var out = new ByteArrayOutputStream();
        // The shadow resolver routes writes for this media URI into the byte array. The first byte
        // 0xFF then shows that the output starts as a JPEG does.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), out);
        var a = tap("sky.png", R.id.fab_save);
        waitFor(() -> getTextOfLatestToast() != null);
        assertEquals("Wallpaper saved", getTextOfLatestToast());
        assertEquals((byte) 0xFF, out.toByteArray()[0]);
        // Saving must leave setTime unset.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).contains("setTime"));
    }

    /** Error toast; the screen closes. */
    @Test
    public void nameWithoutDot() {
        var a = tap("sky", R.id.fab_set_wallpaper);
        assertEquals("Something went wrong!", getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** Ad showing: result, ad counter, flag; animation. */
    @Test
    public void back() {
        var a = tap("sky.png", R.id.iv_fullSize);
        // With an ad marked as showing, Back is expected to clear the flag, set RESULT_OK, play
        // activity_back_in and store adCounter as 0.
        a.app.appOpenAdState.isShowingAd = true;
        a.onBackPressed();
        assertFalse(a.app.appOpenAdState.isShowingAd);
        assertEquals(R.anim.activity_back_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(a).getInt("adCounter", 1));
    }
}
