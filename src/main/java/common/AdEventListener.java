/*
 * Handles the banner load events of the settings screen. On success it moves the activity's adView
 * into adContainer, after clearing the container, and shows it. On failure it hides the container.
 */
package common;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.sytenia.s20launcher.activity.SettingsActivity;

/**
 * Shows the settings banner in its container once loaded, and hides the container when loading fails.
 */
public class AdEventListener extends AdListener {
    public final SettingsActivity activity;

    public AdEventListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Removing everything first detaches adView if an earlier load already added it here,
        // since addView rejects a child that still has a parent.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.adContainer.setVisibility(View.GONE);
    }
}
