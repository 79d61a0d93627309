// Stand-in for Google Mobile Ads' entry point (the ads SDK is not served here): initialisation
// completes at once, with no ad networks.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Called synchronously here; the SDK calls back later.
            listener.onInitializationComplete(new InitializationStatus() {});
        }
    }
}
