// Stand-in for Google's User Messaging Platform (the ad SDK's consent API), which no registry here serves:
// every consent request fails as it does offline.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        // Always fails; the success listener never runs.
        new Handler(Looper.getMainLooper()).post(() -> failureListener.onConsentInfoUpdateFailure(new FormError(2, "Network error.")));
    }
}
