/*
 * Records how an app-open ad load ended in the shared state: a loaded ad is stored with its load
 * time, and both outcomes clear isLoadingAd.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Keeps a loaded app-open ad in the state with its load time; either way the load is over.
 */
public class AppOpenAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdState state;

    public AppOpenAdLoadCallback(AppOpenAdState state) {
        this.state = state;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        state.appOpenAd = ad;
        // Milliseconds since the epoch, the same scale as System.currentTimeMillis.
        state.loadTime = new Date().getTime();
        state.isLoadingAd = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        state.isLoadingAd = false;
    }
}
