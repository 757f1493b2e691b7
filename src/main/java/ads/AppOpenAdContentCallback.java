/*
 * Reacts to the full-screen events of an app-open ad. On show it sets the shared flag. On dismiss
 * or on a failure to show, it clears both the held ad and the showing mark in the shared state, so
 * the state no longer points at an ad that has been used.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Marks the flag when the app-open ad shows, and drops the ad once it is dismissed or fails to show.
 */
public class AppOpenAdContentCallback extends FullScreenContentCallback {
    public final AppOpenAdState state;
    public final MutableFlag flag;
    public final Activity activity;

    public AppOpenAdContentCallback(AppOpenAdState state, MutableFlag flag, Activity activity) {
        this.state = state;
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        flag.value = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Both end paths reset the same two fields, so the state looks the same whether the ad
        // closed or never appeared.
        state.appOpenAd = null;
        state.isShowingAd = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        state.appOpenAd = null;
        state.isShowingAd = false;
    }
}
