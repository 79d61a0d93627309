package media.cast.home;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.peldaren.airstreamplay.HomeActivity;

/**
 * Told when Mobile Ads is ready; the home screen loads its interstitial on its own.
 */
public class MobileAdsInitListener implements OnInitializationCompleteListener {
    public final HomeActivity activity;

    public MobileAdsInitListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // Only logs. The status of each adapter is never read, so a failed adapter still logs
        // ready.
        Log.d("HomeActivity", "Mobile Ads ready");
    }
}
