// Plain stand-in for Mobile Ads' AdRequest (not the real SDK); ads never fill.
package com.google.android.gms.ads;

public final class AdRequest {
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
