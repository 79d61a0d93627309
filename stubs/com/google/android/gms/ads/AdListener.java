// Stand-in for Google Mobile Ads' listener base (the ads SDK is not served here).
package com.google.android.gms.ads;

/**
 * no comment
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
