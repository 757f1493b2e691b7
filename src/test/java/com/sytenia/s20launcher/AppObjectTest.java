/*
 * Tests the app-open ad flow of the single AppObject instance through Robolectric activities.
 * load() asks for an ad, drains the main looper so the load callbacks run, and then reads the
 * persisted load counter. shown() sends an activity to the background and back, then reports
 * whether an ad is showing. Every test reads and changes the same shared appOpenAdState directly
 * to reach each case.
 */
package com.sytenia.s20launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import com.sytenia.s20launcher.activity.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class AppObjectTest {
    final AppObject app = AppObject.instance;
    final ads.AppOpenAdState state = app.appOpenAdState;

    /**
     * Returns the "appOpenAdCount" preference, or 0 if it was never written; the loads test
     * expects it to count loads within the current window.
     */
    int load() {
        app.loadAppOpenAd();
        shadowOf(Looper.getMainLooper()).idle();
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("appOpenAdCount", 0);
    }

    /**
     * Pausing, stopping, idling one second, then restarting and resuming takes the app to the
     * background and back, which is when the tests expect an ad to appear.
     */
    boolean shown(ActivityController<?> c) {
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.restart().resume();
        return state.isShowingAd;
    }

    /** Two a 60-minute window, anew 61 minutes after setTime. */
    @Test
    public void loads() {
        Robolectric.buildActivity(FullScreenImageActivity.class).setup();
        assertEquals(1, load());
        assertNotNull(state.appOpenAd);
        state.appOpenAd = null;
        assertEquals(2, load());
        state.appOpenAd = null;
        assertEquals(2, load());
        assertNull(state.appOpenAd);
        // Writing setTime as 61 minutes ago puts the window in the past, so the next load counts
        // from 1 again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("setTime", new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 61 * 60000))).commit();
        assertEquals(1, load());
    }

    /** Over FullScreenImageActivity, not skipped or 4 hours old. */
    @Test
    public void show() {
        var c = Robolectric.buildActivity(FullScreenImageActivity.class).setup();
        load();
        HomeActivity.skipAppOpenAd = true;
        assertFalse(shown(c));
        HomeActivity.skipAppOpenAd = false;
        // Taking four hours off loadTime makes the loaded ad look four hours old, and it must not
        // show; adding them back makes it eligible again.
        state.loadTime -= 4 * 3600000;
        assertFalse(shown(c));
        state.loadTime += 4 * 3600000;
        assertTrue(shown(c));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(state.isShowingAd || state.appOpenAd != null);
    }

    /** Over HomeActivity only with the overlay GONE. */
    @Test
    public void showOverHome() {
        var c = Robolectric.buildActivity(HomeActivity.class).setup();
        var overlay = c.get().getOverlayView();
        load();
        overlay.setVisibility(View.VISIBLE);
        assertFalse(shown(c));
        overlay.setVisibility(View.GONE);
        assertTrue(shown(c));
    }

    /** Last started activity, except while an ad shows. */
    @Test
    public void currentActivity() {
        Robolectric.buildActivity(FullScreenImageActivity.class).setup();
        var home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertSame(home, app.currentActivity);
        // While isShowingAd is true, a newly started activity must not replace currentActivity.
        state.isShowingAd = true;
        Robolectric.buildActivity(FullScreenImageActivity.class).setup();
        assertSame(home, app.currentActivity);
    }
}
