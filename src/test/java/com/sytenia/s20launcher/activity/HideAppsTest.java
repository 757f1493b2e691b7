/*
 * Tests HideAppsActivity against two fake launcher apps installed by MinibarTest.app. reopen()
 * closes any open screen, starts a fresh one and returns its list after the looper is idle.
 * Clicking a row toggles whether that app is hidden. The @After method assumes screen was set, so
 * every test must call reopen.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import util.AppDatabase;

@RunWith(AppTestRunner.class)
public class HideAppsTest {
    @Before
    public void install() throws Exception {
        MinibarTest.app("a");
        MinibarTest.app("b");
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    ActivityController<HideAppsActivity> screen;

    /**
     * Taking the old screen through pause, stop and destroy first means the new one must read back
     * what was saved.
     */
    ViewGroup reopen() {
        if (screen != null) {
            close();
        }
        screen = Robolectric.buildActivity(HideAppsActivity.class).setup();
        return MinibarTest.list(screen.get());
    }

    /** Hide two, reopen (database closed, opened again): both checked; show one, reopen: the other. */
    @Test
    public void hideAndShow() {
        ViewGroup rows = reopen();
        SQLiteDatabase db = AppDatabase.getInstance(screen.get()).getReadableDatabase();
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        rows = reopen();
        // "xx-" means the first two rows are checked and the third is not. "false" shows that the
        // database handle taken before reopening was closed along with the screen.
        assertEquals("xx- false", MinibarTest.texts(rows) + " " + db.isOpen());
        rows.getChildAt(0).performClick();
        assertEquals("-x-", MinibarTest.texts(reopen()));
    }

    /** The toolbar's up arrow closes the screen as Back does; its title is Hide apps. */
    @Test
    public void upArrow() {
        reopen();
        assertEquals("Hide apps", ((Toolbar) screen.get().findViewById(R.id.toolbar)).getTitle());
        // android.R.id.home is the item id the toolbar's up arrow sends.
        screen.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(true, screen.get().isFinishing());
    }
}
