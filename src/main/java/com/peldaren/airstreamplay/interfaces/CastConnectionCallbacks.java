/*
 * Callbacks for a device connection being made, suspended, or failing with an integer code.
 */
package com.peldaren.airstreamplay.interfaces;

/**
 * 设备连接回调接口
 */
public interface CastConnectionCallbacks {

    void onConnected();
    void onConnectionSuspended();
    void onConnectionFailed( int errCode );

}
