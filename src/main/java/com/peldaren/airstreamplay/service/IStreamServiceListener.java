package com.peldaren.airstreamplay.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback contract a stream service uses to report state; only onStreamStarted declares no
 * RemoteException.
 */
public interface IStreamServiceListener extends IInterface {
   void onStreamFailed(int errorCode) throws RemoteException;

   void onStreamStarted();

   void onStreamStopped() throws RemoteException;

   void onWiFiConnected(boolean connected) throws RemoteException;
}
