/*
 * Tracks the foreground activity, and loads and shows one app-open ad held in an AppOpenAdState.
 * Lifecycle callbacks keep currentActivity current. ProcessLifecycleOwner calls onMoveToForeground
 * when the app comes forward, which shows the cached ad over an eligible activity. loadAppOpenAd
 * throttles requests with a saved timestamp and HomeActivity.appOpenAdCount. onCreate creates the
 * state that the other methods read.
 */
package com.sytenia.s20launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.sytenia.s20launcher.activity.FullScreenImageActivity;
import com.sytenia.s20launcher.activity.HomeActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.launcher.galaxys20.ultra.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import util.ActivityResultUtils;
import util.AppUtils;

import ads.AppOpenAdContentCallback;
import ads.AppOpenAdLoadCallback;
import ads.MutableFlag;
import ads.AppOpenAdState;

public class AppObject extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static AppObject instance;
    public AppOpenAdState appOpenAdState;
    public Activity currentActivity;

    public final void loadAppOpenAd() {
        // The age is computed once, before the block below may store a new timestamp, so the later
        // check still sees the old age.
        long minuteDiff = AppUtils.minutesSince(ActivityResultUtils.getSavedTime(this));
        // A missing timestamp, or one older than 60 minutes, starts a new window: the current time
        // goes under setTime and the count returns to 0, both in memory and in storage.
        if (ActivityResultUtils.getSavedTime(this).isEmpty() || minuteDiff > 60) {
            String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putString("setTime", currentDateTimeString);
            editor.apply();
            HomeActivity.appOpenAdCount = 0;
            ActivityResultUtils.saveOpenAdCount(0, this);
        }
        // && binds before ||. Within the hour, 30 minutes with count 1 passes and count 2 does
        // not. Past 60 minutes this check passes regardless of count.
        if (minuteDiff < 60 && HomeActivity.appOpenAdCount < 2 || minuteDiff > 60) {
            AppOpenAdState state = appOpenAdState;
            Context context = currentActivity;
            // Load only when not already loading and no ad younger than four hours is cached
            if (!state.isLoadingAd && !(state.appOpenAd != null && AppUtils.isWithinHours(4L, state.loadTime))) {
                // The count is raised and saved before the request is sent, so it counts requests
                // rather than received ads.
                ActivityResultUtils.saveOpenAdCount(++HomeActivity.appOpenAdCount, context);
                // Set before AppOpenAd.load, so a call while the request is pending fails the
                // check above.
                state.isLoadingAd = true;
                if (context instanceof HomeActivity) {
                    ((HomeActivity) context).adCounter = 0;
                    ActivityResultUtils.saveAdCounter(0, context);
                }
                AdRequest request = new AdRequest.Builder().build();
                try {
                    AppOpenAd.load(context, context.getString(R.string.app_open_ad_unit_id), request, 1, new AppOpenAdLoadCallback(state));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when it is this activity, so a newer activity that has already started is
        // kept.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // While an ad shows, started activities are not recorded, so currentActivity stays the one
        // the ad was shown over.
        if (!appOpenAdState.isShowingAd) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.appOpenAdState = new AppOpenAdState();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        try {
            // Requires that no skip was requested, that no ad is on screen, and that the front
            // activity is FullScreenImageActivity or a HomeActivity whose overlay view is GONE.
            if (!HomeActivity.skipAppOpenAd && !appOpenAdState.isShowingAd) {
                Activity activity = this.currentActivity;
                if (activity instanceof FullScreenImageActivity
                        || activity instanceof HomeActivity && ((HomeActivity) activity).getOverlayView().getVisibility() == View.GONE) {
                    AppOpenAdState state = appOpenAdState;
                    MutableFlag flag = new MutableFlag();
                    // Requires a cached ad loaded within four hours. Otherwise nothing is shown
                    // and no load starts here.
                    if (!state.isShowingAd && state.appOpenAd != null && AppUtils.isWithinHours(4L, state.loadTime)) {
                        state.appOpenAd.setFullScreenContentCallback(new AppOpenAdContentCallback(state, flag, activity));
                        // Set before show, so a repeated foreground event cannot show the ad
                        // twice.
                        state.isShowingAd = true;
                        state.appOpenAd.show(activity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
