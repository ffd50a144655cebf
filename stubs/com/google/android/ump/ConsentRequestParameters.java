// Stand-in for Google's User Messaging Platform (the ad SDK's consent API), which no registry here serves:
// every consent request fails as it does offline.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
