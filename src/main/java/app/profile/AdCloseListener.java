package app.profile;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import com.zennerel.politicalbanners.MainActivity;

/**
 * onAdLoaded shows the interstitial; onAdFailedToLoad is overridden to do nothing.
 */
public class AdCloseListener extends AdListener
{
    public final InterstitialAd listener;

    public AdCloseListener(MainActivity activity, InterstitialAd listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(){
        listener.show();
    }

    @Override
    public void onAdFailedToLoad(int i){}
}
