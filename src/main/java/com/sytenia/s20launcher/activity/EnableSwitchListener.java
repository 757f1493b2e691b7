/*
 * Handles the minibar on/off switch: it relabels the switch, stores the choice under the
 * minibar-enable preference and, when a home screen instance exists, refreshes that home screen's
 * minibar and locks its drawer closed while the minibar is off.
 */
package com.sytenia.s20launcher.activity;

import android.widget.CompoundButton;

import androidx.drawerlayout.widget.DrawerLayout;

import com.launcher.galaxys20.ultra.R;

import util.PreferenceStore;

public final class EnableSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        compoundButton.setText(isChecked ? R.string.on : R.string.off);
        PreferenceStore.getInstance().putBoolean(R.string.pref_key__minibar_enable, isChecked);

        HomeActivity activity = HomeActivity.instance;
        if (activity != null) {
            activity.refreshMinibar();
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).setDrawerLockMode(isChecked ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
}
