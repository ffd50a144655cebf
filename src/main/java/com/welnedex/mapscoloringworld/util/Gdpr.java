/*
 * Runs the consent flow of Google's User Messaging Platform: it refreshes the consent status, then
 * loads and shows the consent form only if one is required. Errors from either step are only
 * logged as warnings; nothing is returned or retried.
 */
package com.welnedex.mapscoloringworld.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class Gdpr {
    private static final String TAG = "Gdpr";

    public void make(final Activity activity) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    if (formError != null) {
                        Log.w(TAG, formError.getMessage());
                    }
                }),
                formError -> Log.w(TAG, formError.getMessage()));
    }
}
