// Stand-in for the Google Cast framework's context (the Cast SDK is not served here): one
// shared instance that never finds a Chromecast.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static CastContext instance;

    /**
     * No main-thread check here, unlike the Cast framework, which throws off it.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }
}
