// Plain stand-in for Mobile Ads' AdListener (not the real SDK); ads never fill.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
