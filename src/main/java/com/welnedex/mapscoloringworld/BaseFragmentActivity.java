/*
 * Adds two kinds of ads to an AppCompatActivity: a full-screen interstitial that runs a caller's
 * callback once it ends, and a native ad placed into a given FrameLayout. fullAdsLoadAndShow keeps
 * the callback in myCallback and a blocking progress dialog in progressDialog. Each way the
 * request can end (dismissal, failure to show, failure to load) closes that dialog and goes
 * through interstitialCallBack. The shared AppOpenManagerNew.adsShow flag is raised when an
 * interstitial is shown and lowered when it ends. The current native ad stays in nativeAdEx until
 * it is replaced or the activity is destroyed.
 */
package com.welnedex.mapscoloringworld;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnedex.mapscoloringworld.util.AppOpenManagerNew;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Pending action for the current interstitial request; cleared after it runs, so it fires at
     * most once per request.
     */
    MyCallback myCallback;
    /**
     * Native ad currently on screen; destroyed before a newer one replaces it and again in
     * onDestroy, so each loaded ad is released.
     */
    public NativeAd nativeAdEx;
    ProgressDialog progressDialog;

    public interface MyCallback {
        void callbackCall();
    }

    /**
     * Releases the held native ad before the activity goes away; skipped when none was ever
     * loaded.
     */
    public void onDestroy() {
        if (this.nativeAdEx != null) {
            this.nativeAdEx.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs the stored callback, if there is one, and then clears it, so any later call does
     * nothing until fullAdsLoadAndShow stores a new one.
     */
    public void interstitialCallBack() {
        if (this.myCallback != null) {
            this.myCallback.callbackCall();
        }
        this.myCallback = null;
    }

    public void fullAdsLoadAndShow(final Activity activity, MyCallback callback) {
        this.myCallback = callback;
        // The dialog cannot be cancelled, so the user waits from the request until the ad is
        // dismissed, fails to show or fails to load.
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage("Please Wait....");
        this.progressDialog.show();
        this.progressDialog.setCancelable(false);
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The ad is shown as soon as it loads, and adsShow is raised so any code reading
                // AppOpenManagerNew.adsShow sees that a full-screen ad is up.
                interstitialAd.show(activity);
                AppOpenManagerNew.adsShow = true;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        if (BaseFragmentActivity.this.progressDialog != null && BaseFragmentActivity.this.progressDialog.isShowing()) {
                            BaseFragmentActivity.this.progressDialog.dismiss();
                        }
                        AppOpenManagerNew.adsShow = false;
                        BaseFragmentActivity.this.interstitialCallBack();
                    }

                    // A show failure is handled exactly like a dismissal: the dialog closes, the
                    // flag is cleared and the callback runs.
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            // With no ad the caller still proceeds: the dialog closes and the callback runs at
            // once; adsShow was never raised on this path.
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (BaseFragmentActivity.this.progressDialog != null && BaseFragmentActivity.this.progressDialog.isShowing()) {
                    BaseFragmentActivity.this.progressDialog.dismiss();
                }
                BaseFragmentActivity.this.interstitialCallBack();
            }
        });
    }

    /**
     * Loads one native ad. On success the previous ad is destroyed, a NativeAdView holding only a
     * headline TextView replaces whatever frameLayout held, and imageView, if given, is hidden. On
     * failure relativeLayout is hidden instead.
     */
    public void nativeAdsLoadAndShow(final FrameLayout frameLayout, final RelativeLayout relativeLayout, final ImageView imageView) {
        new AdLoader.Builder(this, getString(R.string.admob_native)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (BaseFragmentActivity.this.nativeAdEx != null) {
                    BaseFragmentActivity.this.nativeAdEx.destroy();
                }
                BaseFragmentActivity.this.nativeAdEx = nativeAd;
                NativeAdView adView = new NativeAdView(BaseFragmentActivity.this);
                TextView headline = new TextView(BaseFragmentActivity.this);
                headline.setText(nativeAd.getHeadline());
                adView.addView(headline);
                adView.setHeadlineView(headline);
                adView.setNativeAd(nativeAd);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        }).withAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                relativeLayout.setVisibility(View.GONE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
