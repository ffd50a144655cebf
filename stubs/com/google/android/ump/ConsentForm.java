// Stand-in for Google's User Messaging Platform (the ad SDK's consent API), which no registry here serves:
// every consent request fails as it does offline.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
