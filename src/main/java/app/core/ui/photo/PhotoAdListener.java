/*
 * Works on the banner view passed to its constructor; the activity reference is stored but neither
 * callback uses it, only the banner.
 */
package app.core.ui.photo;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.peldaren.airstreamplay.gui.PhotoViewPagerActivity;

/**
 * Shows the photo viewer's banner when an ad came, and hides it when none did.
 */
public class PhotoAdListener extends AdListener {
    public final PhotoViewPagerActivity activity;
    public final AdView adView;

    public PhotoAdListener(PhotoViewPagerActivity activity, AdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // A failed load sets the banner to GONE, so it takes no layout space.
        adView.setVisibility(View.GONE);
    }
}
