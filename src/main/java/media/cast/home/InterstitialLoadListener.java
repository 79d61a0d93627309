package media.cast.home;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.peldaren.airstreamplay.HomeActivity;

/**
 * Hands the loaded interstitial to the home screen, which shows it on every sixth play.
 */
public class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final HomeActivity activity;

    public InterstitialLoadListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Each load replaces the ad; a failed load clears it so an old ad is not shown.
        activity.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.interstitialAd = null;
    }
}
