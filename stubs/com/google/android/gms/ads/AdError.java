// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it never fills an ad.
package com.google.android.gms.ads;

public class AdError {
}
