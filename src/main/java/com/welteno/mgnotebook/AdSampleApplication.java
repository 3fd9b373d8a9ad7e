/*
 * Sets up process-wide services once at app start: multidex, the ML SDK access token, the Mobile
 * Ads SDK, and an AppOpenManager held in a static field so it lives as long as the process.
 */
package com.welteno.mgnotebook;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.welteno.mgnotebook.ad.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.huawei.hms.mlsdk.common.MLApplication;

public class AdSampleApplication extends Application {
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        MLApplication.getInstance().setAccessToken("YOUR_ML_ACCESS_TOKEN");
        // The completion callback is empty, so nothing waits for ad initialization before
        // AppOpenManager is built.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
    }
}
