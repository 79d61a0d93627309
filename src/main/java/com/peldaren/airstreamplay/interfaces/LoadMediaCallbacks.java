/*
 * Reports whether a media load succeeded, or failed with an integer error code.
 */
package com.peldaren.airstreamplay.interfaces;

public interface LoadMediaCallbacks {
    void onLoaded();
    void onLoadFailed( int err );
}
