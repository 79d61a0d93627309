// Stand-in for Google Mobile Ads' initialisation status (the ads SDK is not served here).
package com.google.android.gms.ads.initialization;

/**
 * No getAdapterStatusMap here, unlike the SDK.
 */
public interface InitializationStatus {
}
