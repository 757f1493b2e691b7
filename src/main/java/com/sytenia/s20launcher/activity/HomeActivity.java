/*
 * Builds the launcher's home screen. After the base activity has loaded the settings store, it
 * sets the layout and publishes itself and a fresh LauncherState through static fields. It then
 * makes a long press on the home view open the settings, and fills the minibar drawer and unlocks
 * or locks it from the saved preferences. Both public minibar methods read preferences and look up
 * views from the layout, so they work only after onCreate has run.
 */
package com.sytenia.s20launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.launcher.galaxys20.ultra.R;

import common.BaseActivity;

import ui.LauncherState;

import util.AppListProvider;

/**
 * The home screen. Its drawer is the minibar of saved apps; a long press opens the settings.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no home screen exists.
     */
    public static HomeActivity instance;
    /**
     * Replaced by a new object on every onCreate, so state kept in it does not survive the
     * activity being recreated.
     */
    public static LauncherState launcherState;
    public static boolean adsDisabled = false;
    public static int appOpenAdCount;
    public static boolean skipAppOpenAd;

    public int adCounter;

    @Override
    public final void onCreate(Bundle bundle) {
        // Must come first: BaseActivity.onCreate sets preferences, which the minibar methods below
        // read.
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        instance = this;
        launcherState = new LauncherState();

        // Returning true consumes the long press, so no other long-click handling runs.
        findViewById(R.id.home_screen).setOnLongClickListener(view -> {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        });

        // The drawer is filled before its lock mode is set.
        reloadMinibarItems();
        refreshMinibar();
    }

    @Override
    public final void onDestroy() {
        // Cleared before the framework teardown, so callers of instance stop seeing a screen that
        // is being destroyed.
        instance = null;
        super.onDestroy();
    }

    public final View getOverlayView() {
        return findViewById(R.id.overlay);
    }

    /**
     * Fills the drawer with the saved minibar apps; a tap starts one.
     */
    public final void reloadMinibarItems() {
        LinearLayout minibar = findViewById(R.id.minibar);
        // Clearing first lets this run again without adding duplicate rows.
        minibar.removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.medium_margin);
        for (AppListProvider.AppEntry entry : preferences.getMinibarEntries()) {
            TextView item = new TextView(this);
            item.setText(entry.label);
            item.setPadding(padding, padding, padding, padding);
            item.setCompoundDrawablePadding(padding);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set
            // first. With a padding of 16 px the icon becomes 48 by 48 px.
            entry.icon.setBounds(0, 0, padding * 3, padding * 3);
            item.setCompoundDrawables(entry.icon, null, null, null);
            // NEW_TASK starts the chosen app in its own task rather than in the launcher's.
            item.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(entry.id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            minibar.addView(item);
        }
    }

    /**
     * Locks the drawer closed while the minibar is switched off.
     */
    public final void refreshMinibar() {
        // Defaults to true, so the drawer stays usable until the switch has been saved as off.
        boolean enabled = preferences.getBoolean(R.string.pref_key__minibar_enable, true);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
