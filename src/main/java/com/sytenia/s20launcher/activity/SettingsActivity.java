/*
 * Hosts the settings fragments under a themed toolbar and a bottom banner ad. It first applies the
 * saved language to its resources, then builds the toolbar, places MainSettingsFragment on first
 * creation and swaps in nested preference screens on request. Backup and restore arrive as request
 * codes 16 and 17, either through onActivityResult once AppUtils reports storage permission, or
 * through a permission result; both paths show a confirmation dialog before the work runs. When an
 * AdView exists, it follows the activity's resume, pause and destroy.
 */
package com.sytenia.s20launcher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.launcher.galaxys20.ultra.R;

import common.AdEventListener;
import common.BaseActivity;
import common.NavigationClickListener;

import dialog.ConfirmationDialog;

import fragment.MainSettingsFragment;

import java.util.Locale;

import locale.LocaleUtils;

import ui.AlertDialogHelper;

import util.AppUtils;
import util.BackupCallback;
import util.RestoreCallback;

public class SettingsActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    public SettingsActivity activity;

    public Toolbar toolbar;

    public AdView adView;
    public AdSize adSize;
    public LinearLayout adContainer;

    @Override
    public final void onCreate(Bundle bundle) {
        @SuppressLint("UnusedVariable") View decorView = getWindow().getDecorView();

        super.onCreate(bundle);

        // An empty or unparseable language falls back to the system locale. The configuration is
        // updated before setContentView so inflated views use that locale.
        String language = preferences.getString(R.string.pref_key__language, "");
        Locale locale = LocaleUtils.fromString(language);
        if (locale == null || language.isEmpty()) {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        Configuration configuration = getResources().getConfiguration();
        configuration.locale = locale != null ? locale : Resources.getSystem().getConfiguration().locale;
        getResources().updateConfiguration(configuration, null);
        // Also changes the process-wide default locale, which affects later formatting outside
        // these resources.
        Locale.setDefault(locale);

        setContentView(R.layout.activity_settings);
        activity = this;

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.pref_title__settings);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));

        // Theme mode "0" gives a white toolbar with a black arrow and title, "1" gives the dark
        // background color, and any other value gives black with white text.
        if (preferences.getThemeMode().equals("0")) {
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black, null));
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setTitleTextColor(Color.BLACK);
        } else if (preferences.getThemeMode().equals("1")) {
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_white, null));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.Dark_Background));
            toolbar.setTitleTextColor(Color.WHITE);
        } else {
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_white, null));
            toolbar.setBackgroundColor(Color.BLACK);
            toolbar.setTitleTextColor(Color.WHITE);
        }

        // Runs only on first creation; after a recreation the fragment manager restores the shown
        // fragment itself, and adding another would stack a duplicate.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, new MainSettingsFragment()).commit();
        }

        adContainer = findViewById(R.id.adContainer);

        if (!HomeActivity.adsDisabled) {
            // The container's height is set from the chosen ad size, converted from dp to pixels,
            // so the space is reserved before the ad arrives.
            adSize = AppUtils.getAdSize(activity, adContainer);
            adContainer.getLayoutParams().height = AppUtils.dpToPx(adSize.getHeight());

            adView = new AdView(activity);
            adView.setAdUnitId(getString(R.string.banner_settings_unit_id));
            adView.setAdSize(adSize);
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdEventListener(this));
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onPreferenceStartFragment(@NonNull PreferenceFragmentCompat preferenceFragmentCompat, Preference preference) {
        // Name of the fragment class this preference opens; null means there is nothing to open.
        final String fragment = preference.getFragment();
        if (fragment != null) {
            Fragment nestedFragment = Fragment.instantiate(this, fragment, preference.getExtras());
            // The back stack entry lets Back return to the previous settings screen, and
            // commitAllowingStateLoss lets the swap go through even after state was saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_holder, nestedFragment)
                    .addToBackStack(nestedFragment.getTag())
                    .commitAllowingStateLoss();
        }
        // Returns true even when no fragment was named, so the preference library takes no further
        // action.
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 16 starts a backup and 17 a restore; any other code is ignored. When permission is
        // not reported, a toast says it was denied.
        if (requestCode == 16) {
            if (AppUtils.checkStoragePermission(activity, -1)) {
                AlertDialogHelper.show(activity, activity.getString(R.string.pref_title__backup), activity.getString(R.string.pref_dialog__backup), new ConfirmationDialog.ConfirmationListener() {
                    @Override
                    public final void onConfirm() {
                        AppUtils.createBackup(activity);
                    }
                });
                return;
            }
            AppUtils.showToast(activity, activity.getString(R.string.requested_permission_denied));
        } else if (requestCode == 17) {
            if (AppUtils.checkStoragePermission(activity, -1)) {
                AlertDialogHelper.show(activity, activity.getString(R.string.pref_title__restore), activity.getString(R.string.pref_dialog__restore), new ConfirmationDialog.ConfirmationListener() {

                    @Override
                    public final void onConfirm() {
                        AppUtils.restoreBackup(activity);
                    }
                });
                return;
            }
            AppUtils.showToast(activity, activity.getString(R.string.requested_permission_denied));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as happens when the request is interrupted, is ignored.
        if (grantResults.length > 0) {
            // For backup, a denial returns without any message, unlike the onActivityResult path.
            if (requestCode == 16) {
                // Only the first result is examined.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                AlertDialogHelper.show(activity, activity.getString(R.string.pref_title__backup), activity.getString(R.string.pref_dialog__backup), new BackupCallback(activity));
            } else if (requestCode == 17 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AlertDialogHelper.show(activity, activity.getString(R.string.pref_title__restore), activity.getString(R.string.pref_dialog__restore), new RestoreCallback(activity));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adView stays null when ads are disabled, so each lifecycle method checks it before
        // forwarding the call.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    public static final int DEFAULT_VALUE = 0;
}
