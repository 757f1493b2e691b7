/*
 * Plain holder shared by the load and content callbacks, with no locking or checks of its own.
 */
package ads;

import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The app-open ad of the process: the loaded ad, when it loaded, and whether one is loading or
 * showing.
 */
public class AppOpenAdState {
    public boolean isLoadingAd;
    public boolean isShowingAd;
    public AppOpenAd appOpenAd;
    public long loadTime;
}
