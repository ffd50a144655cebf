// Stand-in for Google's User Messaging Platform (the ad SDK's consent API), which no registry here serves:
// every consent request fails as it does offline.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
