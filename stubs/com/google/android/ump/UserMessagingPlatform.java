// Stand-in for Google's User Messaging Platform (the ad SDK's consent API), which no registry here serves:
// every consent request fails as it does offline.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Shows no form; always dismisses with an error.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(new FormError(2, "Network error.")));
    }
}
