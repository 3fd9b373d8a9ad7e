/*
 * Fetches one app-open ad in the background and keeps it once it has loaded. The constructor
 * registers the manager with the process lifecycle. Each onStart starts a load only when no ad is
 * held and none is pending. Both callbacks and the catch clear isLoading, so a later onStart can
 * try again after a failure.
 */
package com.welteno.mgnotebook.ad;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad each time the app comes to the foreground. AppOpenManager_LifecycleAdapter
 * calls onStart on the process's ON_START.
 */
public class AppOpenManager implements LifecycleObserver {
    private static final String TAG = "AppOpenManager";
    private final Application application;
    /**
     * Set only by a successful load and never cleared in this class, so once an ad arrives onStart
     * makes no further requests.
     */
    private AppOpenAd appOpenAd;
    /**
     * Stops a second request while the first is still pending.
     */
    private boolean isLoading;

    public AppOpenManager(Application application) {
        this.application = application;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void onStart() {
        if (appOpenAd != null || isLoading) {
            return;
        }
        // Set before the call, so a start that comes before either callback returns early.
        isLoading = true;
        try {
            AppOpenAd.load(application, AdConst.open_ad_id, new AdRequest.Builder().build(),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            isLoading = false;
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAppOpenAdFailedToLoad(int errorCode) {
                            isLoading = false;
                            Log.d(TAG, "app open ad failed to load: " + errorCode);
                        }
                    });
        } catch (RuntimeException e) {
            // no ad can be had: the app goes on without one
            isLoading = false;
            Log.d(TAG, "app open ad unavailable", e);
        }
    }
}
