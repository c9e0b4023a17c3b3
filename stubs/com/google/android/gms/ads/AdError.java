// Stand-in for the mobile ads SDK's AdError (outside code, not served by the registry): an error
// code, message and domain, as the ad adapters and the rewarded-ad stand-in hand them on.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
