/*
 * Shows an interstitial ad as soon as it finishes loading, by calling show on the InterstitialAd
 * passed in. A failed load is ignored, so nothing is shown and no new load is started.
 */
package app.profile;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import com.zennerel.politicalbanners.MainActivity;

/**
 * onAdLoaded shows the interstitial; onAdFailedToLoad is overridden to do nothing.
 */
public class InterstitialShowListener extends AdListener
{
    public final InterstitialAd interstitialAd;

    public InterstitialShowListener(MainActivity activity, InterstitialAd interstitialAd) {
        super();
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(){
        interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(int i){}
}
