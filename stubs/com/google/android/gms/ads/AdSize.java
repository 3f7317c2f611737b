// Plain stand-in for Mobile Ads' AdSize (not the real SDK); ads never fill.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
