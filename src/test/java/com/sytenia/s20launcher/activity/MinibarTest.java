/*
 * Tests the minibar on HomeActivity and its editor, MinibarEditActivity. Its static helpers are
 * shared with HideAppsTest. app() registers a fake launcher activity, and list() idles the looper
 * before returning the RecyclerView. texts() turns rows into a string, and lock() reads the home
 * drawer's lock mode on the start side. Saved items and the enable flag go through
 * PreferenceStore, which both screens read.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import util.PreferenceStore;

@RunWith(AppTestRunner.class)
public class MinibarTest {
    ComponentName a, b;
    PreferenceStore store;

    @Before
    public void install() throws Exception {
        a = app("a");
        b = app("b");
        store = PreferenceStore.getInstance();
    }

    /**
     * Adding a MAIN/LAUNCHER filter makes the activity show up as a launchable app; for example,
     * app("a") gives the component a/a.App.
     */
    static ComponentName app(String pkg) throws Exception {
        ComponentName app = new ComponentName(pkg, pkg + ".App");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, filter);
        return app;
    }

    static ViewGroup list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * A row with a checkbox adds "x" if it is checked and "-" if not. A row without one must be a
     * TextView and adds its text plus ";". Two bar labels give "b.App;a.App;", and three editor
     * rows with the first two checked give "xx-".
     */
    static String texts(ViewGroup group) {
        String texts = "";
        for (int i = 0; i < group.getChildCount(); i++) {
            CheckBox box = group.getChildAt(i).findViewById(R.id.checkbox);
            texts += box == null ? ((TextView) group.getChildAt(i)).getText() + ";" : box.isChecked() ? "x" : "-";
        }
        return texts;
    }

    /**
     * The returned DrawerLayout constant is 0 for unlocked and 1 for locked closed.
     */
    static int lock(Activity home) {
        return ((DrawerLayout) home.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START);
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Home: saved apps in saved order, one not installed dropped; a tap starts one; a long press opens settings. */
    @Test
    public void home() {
        // Items are saved as ComponentName strings. The middle one names a package that was never
        // installed, so the bar must drop it and keep b before a.
        store.putStringList(R.string.pref_key__minibar_items, new ArrayList<>(Arrays.asList(b + "", "ComponentInfo{c/c.App}", a + "")));
        HomeActivity home = start(HomeActivity.class);
        ViewGroup bar = home.findViewById(R.id.minibar);
        assertEquals("b.App;a.App;", texts(bar));
        bar.getChildAt(0).performClick();
        assertEquals(b, shadowOf(home).getNextStartedActivity().getComponent());
        home.findViewById(R.id.home_screen).performLongClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Editor: check two, drag one up (its row keeps up with it), leave: home shows them so; reopened: same checks. */
    @Test
    public void editor() {
        HomeActivity home = start(HomeActivity.class);
        ActivityController<MinibarEditActivity> editor = Robolectric.buildActivity(MinibarEditActivity.class).setup();
        ViewGroup rows = list(editor.get());
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        RecyclerView.ViewHolder dragged = ((RecyclerView) rows).getChildViewHolder(rows.getChildAt(1));
        // itemTouchOnMove(1, 0) stands for dragging the second row to the top; the held ViewHolder
        // must then report position 0.
        editor.get().itemTouchOnMove(1, 0);
        assertEquals(0, dragged.getAdapterPosition());
        // Pausing and stopping the editor is what leaving it means here. The live home bar must
        // already show the new order without being restarted.
        editor.pause().stop();
        assertEquals("b.App;a.App;", texts(home.findViewById(R.id.minibar)));
        assertEquals("xx-", texts(list(start(MinibarEditActivity.class))));
    }

    /** Switch: on by default; off saves false, shows Off, locks the drawer of the live and a new home; on undoes it. */
    @Test
    public void enableSwitch() {
        start(HomeActivity.class);
        TextView toggle = start(MinibarEditActivity.class).findViewById(R.id.enableSwitch);
        // Each state reads as the switch text, then the stored flag (true when unset), then the
        // lock modes of the running home and of a newly started one. "00" means both are unlocked
        // and "11" means both are locked closed.
        String on = "On true 00", off = "Off false 11";
        for (String state : new String[]{on, off, on}) {
            assertEquals(state, toggle.getText() + " " + store.getBoolean(R.string.pref_key__minibar_enable, true) + " "
                    + lock(HomeActivity.instance) + lock(start(HomeActivity.class)));
            toggle.performClick();
        }
    }

    /** Editor toolbar: white for theme "0", Dark_Background for "1", else black. */
    @Test
    public void theme() {
        // Theme modes 0, 1 and 2 map to these colors in order, and each mode is saved as a string.
        int[] colors = {Color.WHITE, store.context.getColor(R.color.Dark_Background), Color.BLACK};
        for (int mode = 0; mode < 3; mode++) {
            store.preferences.edit().putString("pref_key__theme_mode", "" + mode).commit();
            assertEquals(colors[mode], ((ColorDrawable) start(MinibarEditActivity.class).findViewById(R.id.toolbar).getBackground()).getColor());
        }
    }
}
