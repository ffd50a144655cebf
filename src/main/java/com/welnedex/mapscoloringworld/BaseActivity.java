/*
 * Adds a banner ad to the activity base. bannerLoadAndShow builds a Google Mobile Ads banner, puts
 * it in the given container and starts loading it, and the listener then hides either the text
 * placeholder or the whole container.
 */
package com.welnedex.mapscoloringworld;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BaseActivity extends BaseFragmentActivity {

    public void bannerLoadAndShow(final TextView txtAds, final RelativeLayout relativeLayout) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        // On success only the text view goes; on failure the container goes, with the banner
        // inside it.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                txtAds.setVisibility(View.GONE);
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                relativeLayout.setVisibility(View.GONE);
            }
        });
        relativeLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
