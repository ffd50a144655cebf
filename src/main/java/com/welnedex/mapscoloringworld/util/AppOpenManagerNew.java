/*
 * Shows an app-open ad when the app comes to the foreground. The constructor registers for
 * activity callbacks and stores the instance in openAds. The count of started activities detects
 * the step from none to one, which triggers showAdIfAvailable. That call shows a loaded ad in the
 * last started activity, or loads one for next time.
 */
package com.welnedex.mapscoloringworld.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welnedex.mapscoloringworld.R;

public class AppOpenManagerNew implements Application.ActivityLifecycleCallbacks {
    /**
     * Set while an ad is on screen; showAdIfAvailable returns at once while it is true.
     */
    public static boolean adsShow = false;
    public static AppOpenManagerNew openAds;
    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;
    /**
     * Activities started and not yet stopped; 0 means none of the app's activities is visible.
     */
    private int startedActivities = 0;

    public AppOpenManagerNew(Application application) {
        this.application = application;
        openAds = this;
        application.registerActivityLifecycleCallbacks(this);
    }

    private void fetchAd() {
        AppOpenAd.load(application, application.getString(R.string.admob_open), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            // Only success is handled: a failed load leaves appOpenAd null, and the next
            // foregrounding loads again.
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }
        });
    }

    // The app came to the foreground: show the loaded ad unless another ad is on screen, else load one.
    private void showAdIfAvailable() {
        if (adsShow) {
            return;
        }
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            public void onAdDismissedFullScreenContent() {
                // An app-open ad is shown once, so it is dropped and a fresh one fetched. Failing
                // to show takes the same path, so adsShow does not stay true.
                appOpenAd = null;
                adsShow = false;
                fetchAd();
            }

            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onAdDismissedFullScreenContent();
            }
        });
        adsShow = true;
        appOpenAd.show(currentActivity);
    }

    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // Post-increment: only the start that takes the count from 0 to 1 shows an ad. Moving
        // between activities keeps it above 0, since the next one starts before the last one
        // stops.
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
